/*
 * Shows a list of songs whose source is chosen by the type argument: local favourites or recent
 * songs, the current playlist, or pages from YouTube search and playlist endpoints keyed by
 * bonusData. loadData empties the list and fetches on a worker thread, then posts showItems to the
 * UI thread, which builds a TrackAdapter. onLoadMore fetches the following page with the stored
 * pageToken, and updateItems appends it. Favourite and data changes from outside edit the shown
 * list in place and refresh the adapter.
 */
package com.qualero.vibes.frags;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualero.vibes.ActFragment;
import com.qualero.vibes.R;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.RecyclerViewDB;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.StringUtils;
import unnamed.Song;
import unnamed.SongUtils;
import unnamed.YoutubeResponse;
import unnamed.YoutubeApi;
import unnamed.TrackAdapter;
import unnamed.Playlist;
import unnamed.PlaylistManager;

public class fDetailTracks extends FragmentDBIDB implements View.OnClickListener, RecyclerViewDB.OnDBListViewListener {
    public static final String TAG = fDetailTracks.class.getSimpleName();
    ActFragment activity;
    RecyclerViewDB recyclerView;
    CircularProgressBar progressBar;
    private TextView titleView;
    private LinearLayout resultLayout;
    private View loadingFooter;
    private Button refreshButton;
    private TrackAdapter adapter;
    /**
     * Selects the source. It is read from arguments with a default of -1. fetchItems handles 14
     * (favourites), 22 (recent), 12 (current playlist), 17 (search by bonusData), and 15 and 23
     * (playlist endpoints). Type 16 shows the refresh button and counts as an online type for
     * paging.
     */
    int type;
    /**
     * Next-page token from the last online fetch. loadData resets it to null, each successful
     * fetchItems advances it, and a null or empty value turns paging off.
     */
    String pageToken;
    /**
     * The list the adapter shows. showItems replaces it, updateItems appends to it, and
     * onFavoriteChanged edits it.
     */
    ArrayList<Song> items;
    /**
     * Set when a new bonusData arrives and cleared when a load starts. It gates loading only for
     * type 17.
     */
    private boolean needsReload;
    private String bonusData;
    /**
     * Set in onDestroy. showItems and updateItems then drop any background results that arrive
     * afterwards.
     */
    boolean destroyed;

    public fDetailTracks() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dmksadmsidwqdiqweo, container, false);
    }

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
        refreshButton.setVisibility(type == 16 ? View.VISIBLE : View.GONE);

        TextView textView = rootView.findViewById(R.id.tv_message);
        textView.setTypeface(activity.regularFont);

        // Load RecyclerView
        recyclerView = rootView.findViewById(R.id.list_datas);
        activity.setupRecyclerView(recyclerView, null);
        recyclerView.setOnDBListViewListener(this);

        // Load data now
        needsReload = !StringUtils.isEmpty(bonusData);
        loadData();
    }

    @Override
    public void loadData() {
        if (activity != null && recyclerView != null) {
            // Other types load on every call; type 17 loads only when a new query is pending.
            // Example: after setBonusData("jazz", false), loadData fetches, but a second loadData
            // with no new query does nothing.
            if (type != 17 || (type == 17 && needsReload)) {
                if (!isLoading()) {
                    setLoading(true);

                    progressBar.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);

                    // Clear data
                    needsReload = false;
                    // The adapter is detached before the list is emptied, so the RecyclerView does
                    // not bind rows from a list being cleared.
                    recyclerView.setAdapter(null);
                    if (items != null) {
                        items.clear();
                        items = null;
                    }
                    // A null token makes the fetch start from the first page.
                    pageToken = null;

                    // Fetch data!
                    AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<Song> fetchedItems = fetchItems();
                            // updateSongStates runs on the worker thread, before the list reaches
                            // the UI thread.
                            activity.playlistManager.updateSongStates(fetchedItems);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    showItems(fetchedItems);
                                    // Loading is cleared only after showItems, so a loadData call
                                    // issued while results are pending is ignored.
                                    setLoading(false);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on a worker thread. It returns null for unhandled types and whenever the local list or
     * current playlist is missing. Online types return a non-null list, which is empty on failure.
     */
    final ArrayList<Song> fetchItems() {
        ArrayList<Song> fetchedItems = null;
        if (type == 14) {
            // Get from local
            fetchedItems = activity.playlistManager.getSongs(PlaylistManager.LIST_FAVORITES);
            // On a cache miss, the list is loaded from storage once and read again; the result may
            // still be null.
            if (fetchedItems == null) {
                activity.playlistManager.loadData(PlaylistManager.LIST_FAVORITES);
                fetchedItems = activity.playlistManager.getSongs(PlaylistManager.LIST_FAVORITES);
            }
        } else if (type == 22) {
            fetchedItems = activity.playlistManager.getSongs(PlaylistManager.LIST_RECENT);
            if (fetchedItems == null) {
                activity.playlistManager.loadData(PlaylistManager.LIST_RECENT);
                fetchedItems = activity.playlistManager.getSongs(PlaylistManager.LIST_RECENT);
            }
        } else if (type == 12) {
            Playlist playlist = activity.playlistManager.getCurrentPlaylist();
            if (playlist != null)
                return playlist.getSongs();
        } else if (type == 17) {
            // The current pageToken is sent, so the same call serves the first load (token null)
            // and onLoadMore.
            YoutubeResponse result = YoutubeApi.getItems("api_key", bonusData, "video", pageToken, 20);
            if (result != null && result.isSuccess()) {
                fetchedItems = result.getSongs();
                // A failed call leaves pageToken unchanged, and the empty list returned below
                // leaves nothing to show or append.
                pageToken = result.getNextPageToken();
            }
            if (fetchedItems == null) fetchedItems = new ArrayList<>();
            return fetchedItems;
        } else if (type == 15 || type == 23) {
            YoutubeResponse result =
                    YoutubeApi.getListItems("api_key",
                            type == 15 ? "playlistItems?" : "playlists?", bonusData,
                            pageToken, 20);
            if (result != null && result.isSuccess()) {
                fetchedItems = result.getSongs();
                pageToken = result.getNextPageToken();
            }
            if (fetchedItems == null) fetchedItems = new ArrayList<>();
            return fetchedItems;
        }
        return fetchedItems;
    }

    /**
     * For a null or empty result, no new adapter is set, the RecyclerView is left without one, and
     * the result layout becomes visible.
     */
    void showItems(ArrayList<Song> items) { // Run on UI thread!
        if (!destroyed) {
            recyclerView.setAdapter(null);
            if (this.items != null) {
                this.items.clear();
                this.items = null;
            }
            this.items = items;
            if (items != null && items.size() > 0) {
                adapter = new TrackAdapter(activity, items, activity.boldFont, activity.regularFont);
                recyclerView.setAdapter(adapter);
                adapter.setOnTrackListener(new TrackAdapter.OnTrackListener() {
                    @Override
                    public void onItemClick(Song item) {
                        // Passes the clicked song together with the whole list the adapter shows.
                        activity.playSongs(item, items);
                    }

                    @Override
                    public void onFavoriteClick(Song item, boolean hasFavorite) {
                        activity.updateFavoriteState(item.getId(), hasFavorite, true);
                    }

                    @Override
                    public void onMenuClick(View view, Song item) {
                        // Only type 12 adds the current playlist to the menu call.
                        if (type != 12) {
                            activity.showSongMenu(view, item);
                        } else {
                            activity.showSongMenu(view, item, activity.playlistManager.getCurrentPlaylist());
                        }
                    }
                });

                // Only the online types can load further pages
                if (type == 17 || type == 15 ||
                        type == 16 || type == 23)
                    recyclerView.setAllowAddPage(!StringUtils.isEmpty(pageToken));
                else recyclerView.setAllowAddPage(false);
            }

            // Also runs for an empty result, which makes the empty-result layout visible.
            updateResultVisibility();
        }
    }

    final void updateResultVisibility() {
        if (resultLayout != null) {
            // Example: null or 0 items make resultLayout VISIBLE; 3 items make it GONE.
            boolean hasItem = (items != null && items.size() > 0);
            resultLayout.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Only type 17 and type 16 lists are cleared here; lists of other types are left as they
        // are.
        if (type == 17 || type == 16) {
            if (items != null) {
                items.clear(); // Clear data
                items = null;
            }
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle args = getArguments();
        if (args != null) {
            // The default -1 matches no branch in fetchItems, so a fragment without a type shows
            // the empty-result layout.
            type = args.getInt("type", - 1);
            // bonusData is read only for types 17, 23 and 15. For other types it stays null, so
            // needsReload starts false.
            if (type == 17 || type == 23
                    || type == 15) {
                bonusData = args.getString("bonus_data");
            }
        }
    }

    @Override
    public boolean isLoadingShown() {
        // True while the progress bar of a full load is showing.
        return progressBar != null &&
                progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFavoriteChanged(final String songId, final boolean isFavorite) {
        super.onFavoriteChanged(songId, isFavorite);
        // Without an adapter nothing has been shown yet, so the change is ignored.
        if (adapter != null) {
            // For type 14, a song that is no longer a favourite is removed in place, while a new
            // favourite is put, as a copy, at index 0. Failures there are printed and ignored.
            // Other types use updateFavorite.
            if (type == 14) {
                try {
                    if (items != null) {
                        if (!isFavorite) {
                            activity.playlistManager.removeSong(items, songId);
                        } else {
                            Song item = activity.playlistManager.findSong(PlaylistManager.LIST_FAVORITES, songId);
                            if (item != null) {
                                items.add(0, item.copy());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.playlistManager.updateFavorite(items, songId, isFavorite);
            }
            // Posting keeps the adapter refresh on the UI thread whatever thread called
            // onFavoriteChanged.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDataChanged();
                    updateResultVisibility();
                }
            });
        }
    }

    public void setBonusData(String bonusData, boolean needExecute) {
        // Empty input is ignored, and the comparison ignores case. Example: with current "Rock", a
        // new "rock" changes nothing; "Jazz" sets needsReload and loads if needExecute is true.
        if (!StringUtils.isEmpty(bonusData)) {
            if (this.bonusData == null
                    || (!this.bonusData.equalsIgnoreCase(bonusData))) {
                this.bonusData = bonusData;
                this.needsReload = true;
                // With needExecute false, the new query waits for the next loadData, such as from
                // initViews or the refresh button.
                if (needExecute) loadData();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, only a toast is shown and no fetch starts.
        if (!DeviceUtils.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
        } else {
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // fetchItems uses the stored pageToken without resetting it, so an online type
                    // gets the page after the last one fetched.
                    final ArrayList<Song> fetchedItems = fetchItems();
                    activity.playlistManager.updateSongStates(fetchedItems);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateItems(fetchedItems);
                        }
                    });
                }
            });
        }
    }

    /**
     * Appends only unseen songs. Example: current [A, B] plus fetched [B, C] gives [A, B, C].
     * Paging stays allowed only for online types with a non-empty token. An empty or null result,
     * or a null current list, turns paging off.
     */
    final void updateItems(ArrayList<Song> items) { // Run on UI thread
        hideLoadingFooter();
        if (!destroyed && items != null && items.size() > 0 && this.items != null) {
            // Append only the songs that are not in the list yet
            for (Song item : items) {
                // Each containsSong check and add runs under a lock on the shown list, so other
                // code locking that list cannot run between them.
                synchronized (this.items) {
                    if (!SongUtils.containsSong(this.items, item)) {
                        this.items.add(item);
                    }
                }
            }
            if (type != 16 && type != 17 && type != 15 && type != 23) {
                recyclerView.setAllowAddPage(false);
            } else {
                recyclerView.setAllowAddPage(!StringUtils.isEmpty(pageToken));
            }
        } else {
            recyclerView.setAllowAddPage(false);
        }
        // Called on every path, after success or failure.
        recyclerView.setStartAddingPage(false);
        // Notifies the adapter so the appended rows appear.
        onDataChanged();
    }

    @Override
    public void hideLoadingFooter() {
        // Checking visibility first skips calls that would change nothing.
        if (loadingFooter != null && loadingFooter.getVisibility() == View.VISIBLE) {
            loadingFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingFooter() {
        if (loadingFooter != null && loadingFooter.getVisibility() != View.VISIBLE) {
            loadingFooter.setVisibility(View.VISIBLE);
        }
    }
}
