/*
 * Shows YouTube playlists or channels fetched for bonusData, with the request chosen by the type
 * argument, and pages through further results. loadData clears the current list and gives the
 * first-page fetch to the shared executor. loadPlaylists and loadMorePlaylists do the network call
 * off the UI thread and post the songs back to the UI thread through runnables. pendingLoad
 * together with isLoading gates each first-page fetch, nextPageToken carries paging between
 * fetches, and destroyed keeps late results away from the views.
 */
package com.qualero.vibes.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualero.vibes.ActFragment;
import com.qualero.vibes.ActSearchActivity;
import com.qualero.vibes.R;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.RecyclerViewDB;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.SongUtils;
import unnamed.LogUtils;
import unnamed.StringUtils;
import unnamed.Song;
import unnamed.YoutubeApi;
import unnamed.YoutubePlaylistAdapter;
import unnamed.YoutubeResponse;

public class fYoutubePlaylist extends FragmentDBIDB implements View.OnClickListener, RecyclerViewDB.OnDBListViewListener {
    public static final String TAG = fYoutubePlaylist.class.getSimpleName();
    RecyclerViewDB listView;

    ActFragment activity;
    ArrayList<Song> items;
    private YoutubePlaylistAdapter adapter;

    CircularProgressBar progressBar;

    /**
     * Set in readArguments, and -1 when the argument is absent. Values 15, 23 and 25 choose the
     * request in fetchPlaylists, and only 16 shows the refresh button.
     */
    private int type;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dmksadmsidwqdiqweo, container, false);
    }

    /**
     * setBonusData replaces this only with a non-empty value that differs ignoring case, so
     * passing the same id in another letter case triggers no reload.
     */
    private String bonusData;
    private TextView titleView;
    private LinearLayout resultLayout;
    private Button refreshButton;
    private View loadingFooter;

    boolean destroyed;

    @Override
    public void initViews() {
        activity = (ActFragment) getActivity();

        titleView = rootView.findViewById(R.id.tv_title_result);
        titleView.setTypeface(activity.regularFont);
        resultLayout = rootView.findViewById(R.id.layout_result);
        progressBar = rootView.findViewById(R.id.progressBar1);
        loadingFooter = rootView.findViewById(R.id.loading_footer);
        refreshButton = rootView.findViewById(R.id.btn_refresh);
        refreshButton.setTypeface(activity.regularFont);
        refreshButton.setOnClickListener(this);
        // Any type other than 16 hides the button, leaving pull-to-refresh and setBonusData as the
        // ways to reload.
        refreshButton.setVisibility(type == 16 ? View.VISIBLE : View.GONE);

        TextView messageView = rootView.findViewById(R.id.tv_message);
        messageView.setTypeface(activity.regularFont);

        listView = rootView.findViewById(R.id.list_datas);
        activity.setupRecyclerView(listView, null);
        listView.setOnDBListViewListener(this);

        // Only types 25 and 15 load at once. Type 23, or an empty bonusData, waits for
        // setBonusData or a refresh.
        if ((type == 25 || type == 15) && !StringUtils.isEmpty(bonusData)) {
            pendingLoad = true;
            loadData();
        }
    }

    private boolean pendingLoad;

    @Override
    public void loadData() {
        // activity and listView are null before initViews, so setBonusData(x, true) called earlier
        // only leaves pendingLoad set. initViews then does the load for types 25 and 15.
        if (activity != null && listView != null && pendingLoad && !isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);

            setLoading(true);
            listView.setRefreshing(true);

            // Only initViews, setBonusData and a refresh set this flag again. Until one of them
            // does, later loadData calls fetch nothing.
            pendingLoad = false;

            // Cleanup old items, the adapter first so the view never binds against the emptied list
            listView.setAdapter(null);
            if (items != null) {
                items.clear();
                items = null;
            }

            // Resetting the token makes fetchPlaylists ask for the first page. Without the reset,
            // the fetch would continue from wherever the last paging stopped.
            nextPageToken = null;

            // Fetch new items
            AppExecutors.getInstance().getExecutor()
                    .execute(YoutubePlaylistReloadRunnable.create(this));
        }
    }

    // Runs on a background thread and hands the result to the UI thread
    void loadPlaylists() {
        ArrayList<Song> songs = fetchPlaylists();
        activity.runOnUiThread(YoutubePlaylistShowRunnable.create(this, songs));
    }

    void onPlaylistsLoaded(ArrayList<Song> songs) {
        progressBar.setVisibility(View.GONE);
        showPlaylists(songs);
        setLoading(false);
    }

    public void setBonusData(String bonusData, boolean reloadData) {
        if (!StringUtils.isEmpty(bonusData) && (this.bonusData == null
                || !this.bonusData.equalsIgnoreCase(bonusData))) {
            this.bonusData = bonusData;
            pendingLoad = true;
            if (reloadData) {
                loadData();
            }
        }
    }

    String nextPageToken;

    /**
     * Never returns null. A missing or failed response, or one without songs, yields an empty
     * list, and nextPageToken changes only on success. Example: type 15 asks getItems for 20
     * results of kind playlist from the current token, while type -1 sends no request and returns
     * an empty list.
     */
    final ArrayList<Song> fetchPlaylists() {
        ArrayList<Song> songs = null;
        YoutubeResponse response = null;

        if (type == 15 || type == 23) {
            response = YoutubeApi.getItems("api_key", bonusData,
                    type == 15 ? "playlist" : "channel", nextPageToken, 20);
        } else if (type == 25) {
            response = YoutubeApi.getListItems("api_key", "playlists?", bonusData, nextPageToken, 20);
        }
        if (response != null && response.isSuccess()) {
            songs = response.getSongs();
            // On success with no further page this becomes null or empty, and showPlaylists or
            // onMorePlaylistsLoaded then switch paging off.
            nextPageToken = response.getNextPageToken();
        }
        if (songs == null) {
            songs = new ArrayList<Song>();
        }
        return songs;
    }

    private void showPlaylists(ArrayList<Song> songs) {
        if (!destroyed) {
            listView.setAdapter(null);
            // Cleanup old items
            if (items != null) {
                items.clear();
                items = null;
            }

            // The fetched list becomes the adapter's backing list, and onMorePlaylistsLoaded
            // appends to this same object, so its notifyDataSetChanged picks up the new rows.
            items = songs;

            if (items != null && items.size() > 0) {
                adapter = new YoutubePlaylistAdapter(
                        activity, items,
                        activity.boldFont, activity.regularFont);
                listView.setAdapter(adapter);
                adapter.setOnItemClickListener(YoutubePlaylistItemListener.create(this));

                listView.setAllowAddPage(!StringUtils.isEmpty(nextPageToken));

            }
            // resultLayout is shown when nothing came back and hidden when there are rows,
            // including after an empty or failed fetch.
            updateResultVisibility();
        }
    }

    void onItemClick(Song item) {
        LogUtils.d(TAG, "=========>data=" + item.getId() + "==>type=" + item.getType());
        // A playlist opens its videos and a channel its playlists. Other types are ignored. The host
        // activity must be an ActSearchActivity.
        if (item.getType() == Song.TYPE_PLAYLIST) {
            ((ActSearchActivity) activity).openTypedDetail(item.getType(), item.getTitle(), item.getId());
        } else if (item.getType() == Song.TYPE_CHANNEL) {
            ((ActSearchActivity) activity).openPlaylistById(item.getTitle(), item.getId());
        }
    }

    private void updateResultVisibility() {
        if (resultLayout != null) {
            boolean hasTracks = items != null && items.size() > 0;
            resultLayout.setVisibility(hasTracks ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super so that any result posted later by a background fetch finds it true and
        // leaves the list view alone.
        destroyed = true;
        // Cleanup old items
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onRefresh() {
        // Forces a new first-page fetch even for type 23. loadData still does nothing while a load
        // is already running.
        pendingLoad = true;
        loadData();
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle args = getArguments();
        if (args != null) {
            // With the default -1, no branch in fetchPlaylists matches, so every fetch returns an
            // empty list.
            type = args.getInt("type", -1);
            bonusData = args.getString("bonus_data");
        }
    }

    @Override
    public boolean isLoadingShown() {
        // The progress bar is visible from loadData until onPlaylistsLoaded hides it, so this
        // reports a first-page load in progress but not paging.
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh: {
                onRefresh();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, only a toast is shown and no page is requested.
        if (!DeviceUtils.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
        } else {
            // Fetch new items
            AppExecutors.getInstance().getExecutor()
                    .execute(YoutubePlaylistRefreshRunnable.create(this));
        }
    }

    // Runs on a background thread and hands the next page to the UI thread
    void loadMorePlaylists() {
        ArrayList<Song> songs = fetchPlaylists();
        // Song states are updated here, on the background thread, before the page is handed to the
        // UI thread.
        activity.playlistManager.updateSongStates(songs);
        activity.runOnUiThread(YoutubePlaylistApplyRunnable.create(this, songs));
    }

    void onMorePlaylistsLoaded(ArrayList<Song> songs) {
        hideLoadingFooter();
        // A page is merged only while the first page is still held. A destroyed fragment, an empty
        // page or a null items list switches paging off. Example: with a page of 20 of which 3 are
        // already in items, 17 are appended.
        if (!destroyed && songs != null && songs.size() > 0 && items != null) {
            for (Song song : songs) {
                if (!SongUtils.containsSong(items, song)) {
                    items.add(song);
                }
            }
            listView.setAllowAddPage(!StringUtils.isEmpty(nextPageToken));
        } else {
            listView.setAllowAddPage(false);
        }
        // Cleared on every path so the list view can ask for the next page once paging is allowed
        // again.
        listView.setStartAddingPage(false);
        // Refreshes the adapter even when nothing was added, so the footer state and rows stay in
        // step.
        onDataChanged();
    }

    @Override
    public void hideLoadingFooter() {
        // Checking visibility first skips redundant setVisibility calls when the footer is already
        // hidden.
        if (loadingFooter != null && loadingFooter.getVisibility() == View.VISIBLE) {
            loadingFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingFooter() {
        // Same guard as hideLoadingFooter: the footer is only changed when it is not already
        // visible.
        if (loadingFooter != null && loadingFooter.getVisibility() != View.VISIBLE) {
            loadingFooter.setVisibility(View.VISIBLE);
        }
    }
}
