/*
 * Base fragment that builds its view through createContentView, then reads its arguments and calls
 * initViews on the first onActivityCreated. It keeps loading and loaded flags for subclasses to
 * guard their own loads. It gives empty hooks for loading, refresh, connectivity, favourite and
 * data changes, which subclasses override. Its arguments may name another fragment by id or tag,
 * which showOnlyFragment reveals while removing this one in the same transaction.
 */
package com.qualero.vibes.abtractclass.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.DeviceUtils;
import unnamed.StringUtils;
import unnamed.MusicPlayer;

abstract public class FragmentDBIDB extends Fragment {
    public static final String TAG = FragmentDBIDB.class.getSimpleName();
    /**
     * Set on the first onActivityCreated; later calls on the same instance skip readArguments.
     */
    private boolean initialized;
    private boolean pendingLoad;
    private boolean viewCreated;
    private boolean loaded;
    private boolean loading;
    private RelativeLayout offlineLayout;
    public String fragmentName;
    public int fragmentId;
    public View rootView;

    abstract public View createContentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    abstract public void initViews();

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // rootView is stored before onActivityCreated runs, so initViews implementations can call
        // rootView.findViewById.
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            initialized = true;
            // readArguments runs before initViews so fields that subclasses read from arguments,
            // such as the type in fDetailTracks, are set before views are configured.
            readArguments();
            initViews();
        } else if (pendingLoad) initViews();
        viewCreated = true;
    }

    @Override public void onStart() {
        super.onStart();
        if (pendingLoad && viewCreated) initViews();
    }

    /**
     * A missing bundle leaves fragmentName null and fragmentId 0. A bundle without "id_fragment"
     * also yields 0 from getInt, which findTargetFragment treats as no id.
     */
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            fragmentName = args.getString("name_fragment");
            fragmentId = args.getInt("id_fragment");
        }
    }

    public void loadData() { }

    public void onRefresh() { }

    public void onConnectivityChanged(boolean isConnected) { }

    public void onFavoriteChanged(String songId, boolean isFavorite) { }

    public void onDataChanged() { }

    /**
     * The base class never reads these flags. Subclasses set loading around a fetch and check it
     * to block overlapping loads.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void hideOffline() {
        if (offlineLayout != null) offlineLayout.setVisibility(View.GONE);
    }

    public void updateNetworkState(Context context) {
        if (offlineLayout != null) {
            if (!DeviceUtils.isOnline(context) || MusicPlayer.getInstance().isPlaying())
                hideOffline();
            else offlineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to false; subclasses override it to report a visible progress indicator.
     */
    public boolean isLoadingShown() {
        return false;
    }

    public void showOnlyFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Remove the current fragment
        transaction.remove(this);

        // Show the target fragment, if there is one
        Fragment targetFragment = findTargetFragment(activity);
        // A null target leaves a transaction that only removes this fragment.
        if (targetFragment != null) transaction.show(targetFragment);
        // commit is asynchronous, so the removal and show take effect when the manager runs its
        // pending transactions.
        transaction.commit();
    }

    public Fragment findTargetFragment(FragmentActivity activity) {
        Fragment targetFragment = null;
        // An id wins over a tag. With fragmentId 5 and name "home", only the id lookup runs, even
        // if it returns null. With id 0 and name "home", findFragmentByTag("home") is used. With
        // neither, the result is null.
        if (fragmentId > 0) {
            targetFragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
        } else if (!StringUtils.isEmpty(fragmentName)) {
            targetFragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentName);
        }
        return targetFragment;
    }
}
