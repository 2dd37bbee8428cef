package com.qualero.vibes.frags;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualero.vibes.MainActivity;
import com.qualero.vibes.R;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.InfoStatusLayout;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.LogUtils;
import unnamed.RadioAdapter;
import unnamed.RadioModel;

/**
 * Lists radios with each radio's sub radios placed right after it. Data is loaded on a background
 * executor and shown on the UI thread.
 */
public class fDBRadio extends FragmentDBIDB {
    public static final String TAG = fDBRadio.class.getSimpleName();
    MainActivity activity;
    private RecyclerView recyclerView;
    private RadioAdapter adapter;
    private InfoStatusLayout statusLayout;
    private CircularProgressBar progressBar;

    public fDBRadio() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dasmdmqwoeoiwqeo, container, false);
    }

    @Override
    public void initViews() {
        activity = (MainActivity) getActivity();
        recyclerView = rootView.findViewById(R.id.list_datas);
        statusLayout = rootView.findViewById(R.id.layout_result);
        progressBar = rootView.findViewById(R.id.progressBar1);
        activity.setupRecyclerView(recyclerView, null);
        // Loads here only if an earlier load was marked done through setLoaded. Otherwise the
        // first load waits for the tab's selection or onConnectivityChanged.
        if (isLoaded()) loadData();
    }

    @Override
    public void loadData() {
        // The loading flag blocks overlapping loads. It is cleared in showItems only on the
        // offline path, and in onConnectivityChanged.
        if (activity != null && !isLoading()) {
            setLoading(true);
            progressBar.setVisibility(View.VISIBLE);
            statusLayout.setStatusVisible(false);

            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RadioModel> items = activity.playlistManager.getRadios();
                    // Cached radios are used when present. The network load runs only when nothing
                    // is cached and the device is online.
                    if (items == null && DeviceUtils.isOnline(activity)) {
                        activity.playlistManager.loadRadios(activity);
                        items = activity.playlistManager.getRadios();
                    }

                    // Flatten each radio and its sub radios into one list
                    ArrayList<RadioModel> displayItems = null;
                    // A missing or empty source leaves displayItems null, which showItems reports
                    // as no data.
                    if (items != null && items.size() > 0) {
                        displayItems = new ArrayList<>();
                        // Example: two radios, the first with three sub radios, give five rows:
                        // radio one, its three subs, then radio two.
                        for (RadioModel item : items) {
                            displayItems.add(item);
                            ArrayList<RadioModel> subList = item.getSubRadios();
                            if (subList != null && subList.size() > 0) {
                                displayItems.addAll(subList);
                            }
                        }
                    }
                    LogUtils.d(TAG, "=======>displayItems=" + (displayItems != null ? displayItems.size() : 0));
                    // A final copy is needed so the UI runnable can capture it.
                    final ArrayList<RadioModel> finalDisplayItems = displayItems;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showItems(finalDisplayItems);
                        }
                    });
                }
            });
        }
    }

    public void showItems(ArrayList<RadioModel> items) {
        progressBar.setVisibility(View.GONE);
        // Being offline takes precedence over any items that were fetched.
        if (!DeviceUtils.isOnline(activity)) {
            setLoading(false);
            statusLayout.setStatusVisible(true);
            statusLayout.setTitle(R.string.title_offline);
            statusLayout.setInfo(R.string.info_lose_internet);
        } else if (items != null && items.size() > 0) {
            adapter = new RadioAdapter(activity, items, activity.regularFont);
            recyclerView.setAdapter(adapter);
            adapter.setOnRadioClickListener(new RadioAdapter.OnRadioClickListener() {
                @Override
                public void onClick(RadioModel item) {
                    activity.playRadio(item);
                }
            });
        } else {
            statusLayout.setStatusVisible(true);
            statusLayout.setTitle(R.string.info_no_data);
            statusLayout.setInfo(R.string.info_server_error);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        super.onConnectivityChanged(isConnected);
        // Loads when the connection comes back and does nothing once an adapter exists.
        // The loading flag is reset first so an earlier load that left it set cannot block this
        // one.
        if (isConnected && activity != null) {
            if (adapter == null) {
                setLoading(false);
                loadData();
            }
        }
    }

}
