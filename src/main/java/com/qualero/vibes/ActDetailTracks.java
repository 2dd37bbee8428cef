/*
 * Shows a list of tracks chosen by the integer type passed in the intent: favorites (14), recently
 * added (22), the current user playlist (12) or the current community category (16), which comes
 * from the YouTube API in pages of 20. onCreate checks type, binds the header and list, then
 * loadTracks runs loadLocalTracks on an executor and passes the result to setTracks on the UI
 * thread, which in turn updates visibility, header and count. For type 16 nextPageToken is shared
 * by the first load and onLoadMore, which appends new pages only while a token remains. Favorite
 * changes made here or received as player broadcasts update the shown list and, for local changes,
 * are broadcast on.
 */
package com.qualero.vibes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualero.vibes.behavior.DisableAppBarLayoutBehavior;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.RecyclerViewDB;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.ImageLoader;
import unnamed.DeviceUtils;
import unnamed.LogUtils;
import unnamed.StringUtils;
import unnamed.Song;
import unnamed.YoutubeResponse;
import unnamed.YoutubeApi;
import unnamed.TrackAdapter;
import unnamed.SongUtils;
import unnamed.HomeItem;
import unnamed.Playlist;
import unnamed.ImageLoadCallback;
import unnamed.PlaylistManager;

public class ActDetailTracks extends ActFragment implements View.OnClickListener, RecyclerViewDB.OnDBListViewListener {

    public static final String TAG = ActDetailTracks.class.getSimpleName();

    /* package */ ArrayList<Song> tracks;
    RecyclerViewDB list;
    /**
     * Written on executor threads by loadLocalTracks and loadRemoteTracks and read on the UI
     * thread; null or empty turns paging off.
     */
    String nextPageToken;

    /**
     * Set in onDestroy; setTracks and the onLoadMore callback check it, so results arriving after
     * destruction are not applied to the list.
     */
    boolean destroyed;
    private ImageLoadCallback imageCallback;
    CircularProgressBar progressBar;

    // Header
    private ImageView headerImage;
    private ImageView overlayView;
    private ImageView categoryImage;
    /**
     * Stays -1 when the intent has no "type" extra, which makes onCreate exit.
     */
    int type = -1;
    private TextView resultTitle;
    private NestedScrollView scrollView;
    private TextView titleView;
    private TextView songCountView;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private View fab;
    private RelativeLayout informationLayout;
    private LinearLayout resultLayout;
    private Button refreshButton;
    private View loadingFooter;
    private TrackAdapter adapter;
    /**
     * The first updateVisibility always refreshes the header; later calls do so only for types 14
     * and 12.
     */
    private boolean loadedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmkalgskdmnmiowqe);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.dmskadmiqwoopds);
        // get type
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
        }

        // A missing or negative type closes the screen before any view is bound or loading starts.
        if (type <= -1) {
            exitScreen();
            return;
        }

        // actionbar
        setActionBarTitle("");
        setActionBarColor(0);
        removeActionBarElevation();

        progressBar = findViewById(R.id.progressBar1);
        resultTitle = findViewById(R.id.tv_title_result);
        resultTitle.setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_play_all)).setTypeface(boldFont);
        resultLayout = findViewById(R.id.layout_result);
        loadingFooter = findViewById(R.id.loading_footer);
        scrollView = findViewById(R.id.layout_scroll);
        setTranslucentStatus(true);

        list = findViewById(R.id.list_datas);
        setupRecyclerView(list, null);
        informationLayout = findViewById(R.id.layout_information);

        imageCallback = new ImageLoadCallback(this);
        // tracks is still null here, so updateCount shows the category's video count for type 16
        // and otherwise zero.
        bindViews();


        appBar = findViewById(R.id.app_bar);
        ViewCompat.setElevation(appBar, 0);
        fab = findViewById(R.id.fab);
        // play the whole list from the first track
        fab.setOnClickListener(view -> {
            // Plays the whole list starting at its first track.
            if (tracks != null && tracks.size() > 0) {
                playSongs(tracks.get(0), tracks);
            } else {
                showToast(R.string.info_no_song_play);
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Per-listener state: collapsed tracks the last layout switch, and the scroll range is
            // read once on the first callback and then kept.
            private boolean collapsed = false;
            private int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1)
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset runs from 0 when expanded to minus the range when fully collapsed;
                // with a range of 300 an offset of -300 sums to 0. The fab visibility check makes
                // the switch happen once per collapse.
                if (totalScrollRange + verticalOffset == 0) {
                    // collapsed
                    if (fab.getVisibility() == View.VISIBLE) {
                        informationLayout.setVisibility(View.INVISIBLE);
                        fab.setVisibility(View.INVISIBLE);
                        setActionBarTitle(getScreenTitle());
                        resultTitle.setVisibility(View.VISIBLE);
                        collapsed = true;
                    }
                } else if (collapsed) {
                    // expanded
                    collapsed = false;
                    if (fab.getVisibility() != View.VISIBLE) {
                        informationLayout.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);
                        resultTitle.setVisibility(View.INVISIBLE);
                        setActionBarTitle("");
                    }
                }
            }
        });

        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setCollapsedTitleTypeface(boldFont);
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setTitle("");

        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setTypeface(regularFont);
        refreshButton.setOnClickListener(this);
        // Manual refresh is offered only for community categories.
        refreshButton.setVisibility(type == 16 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_message)).setTypeface(regularFont);
        loadBannerAd();
        expandAppBar();

        // The list sits inside the NestedScrollView, which does the scrolling, so reaching the end
        // is detected through the scroll view below.
        list.setNestedScrollingEnabled(false);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) is false once the scroll view is at its bottom, and the
                // list is then told it reached its end.
                if (!scrollView.canScrollVertically(1))
                    list.onScrolledToEnd();
            }
        });

        registerPlayerReceiver();
        loadTracks();
    }

    private void bindViews() {
        headerImage = findViewById(R.id.img_header);
        overlayView = findViewById(R.id.layout_overlay);
        categoryImage = findViewById(R.id.img_category);
        titleView = findViewById(R.id.tv_title);
        songCountView = findViewById(R.id.tv_number_song);
        titleView.setText(getScreenTitle());
        updateCount();
    }

    public String getScreenTitle() {
        // Types 12 and 16 fall through to the app name when no current playlist or category is
        // set.
        if (type == 14) {
            return getString(R.string.title_my_favorite);
        }
        if (type == 22) {
            return getString(R.string.title_recently_add);
        }
        if (type == 12) {
            Playlist myPlaylist = playlistManager.getCurrentPlaylist();
            if (myPlaylist != null)
                return myPlaylist.getName();
        }
        else if (type == 16) {
            HomeItem communityPlaylist = playlistManager.getCurrentCategory();
            if (communityPlaylist != null) {
                return communityPlaylist.getTitle();
            }
        }

        return getString(R.string.app_name);
    }

    private void updateHeader() {
        try {
            // The first song's thumbnail fills both header images; with no songs or no thumbnail,
            // placeholders are set and the overlay hidden.
            if (tracks != null && tracks.size() > 0) {
                Song firstSong = tracks.get(0);
                overlayView.setVisibility(View.VISIBLE);
                if (firstSong != null && !StringUtils.isEmpty(firstSong.getThumbnail())) {
                    ImageLoader.loadImage(ActDetailTracks.this, headerImage, firstSong.getThumbnail(), imageCallback, R.drawable.mdskadniqewq);
                    ImageLoader.loadImage(ActDetailTracks.this, categoryImage, firstSong.getThumbnail(), R.drawable.mdskadniqewq);
                } else {
                    categoryImage.setImageResource(R.drawable.dmskadnqwue);
                    overlayView.setVisibility(View.GONE);
                    headerImage.setImageResource(R.drawable.mdskadniqewq);
                }
            } else {
                categoryImage.setImageResource(R.drawable.dmskadnqwue);
                overlayView.setVisibility(View.GONE);
                headerImage.setImageResource(R.drawable.mdskadniqewq);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try, so the count still updates if image loading throws.
        updateCount();
    }

    private void exitScreen() {
        // isForeground is cleared before finishing on every exit path here.
        isForeground = false;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the screen and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button also closes the screen, then still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            exitScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    /* package */ final ArrayList<Song> loadLocalTracks() {
        ArrayList<Song> localTracks = null;
        // If the cached favorites list is null it is loaded and read again; the result can still
        // be null.
        if (type == 14) {
            localTracks = playlistManager.getSongs(PlaylistManager.LIST_FAVORITES);
            if (localTracks == null) {
                playlistManager.loadData(PlaylistManager.LIST_FAVORITES);
                localTracks = playlistManager.getSongs(PlaylistManager.LIST_FAVORITES);
            }
        } else if (type == 22) {
            localTracks = playlistManager.getSongs(PlaylistManager.LIST_RECENT);
            if (localTracks == null) {
                playlistManager.loadData(PlaylistManager.LIST_RECENT);
                localTracks = playlistManager.getSongs(PlaylistManager.LIST_RECENT);
            }
        } else if (type == 12) {
            Playlist myPlaylist = playlistManager.getCurrentPlaylist();
            if (myPlaylist != null) {
                localTracks = myPlaylist.getSongs();
            }
        } else if (type == 16) {
            HomeItem communityPlaylist = playlistManager.getCurrentCategory();
            if (communityPlaylist != null) {

                // Runs on the executor thread from loadTracks; fetches the first page of 20 items
                // with a null token and stores the next token on success.
                YoutubeResponse result = YoutubeApi.getListItems("api_key", "playlistItems?", communityPlaylist.getId(), null, 20);
                if (result != null && result.isSuccess()) {
                    nextPageToken = result.getNextPageToken();
                    localTracks = result.getSongs();
                }

                // A category with a failed fetch yields an empty list, so an adapter is still set;
                // other types with no data return null.
                if (localTracks == null) {
                    localTracks = new ArrayList<>();
                }
            }
        }
        return localTracks;
    }

    void setTracks(ArrayList<Song> list) {
        // Results delivered after onDestroy are dropped.
        if (destroyed)
            return;
        // The adapter is detached before the old list is cleared so the view never binds from a
        // list being emptied.
        this.list.setAdapter(null);
        if (tracks != null) {
            tracks.clear();
            tracks = null;
        }
        this.tracks = list;
        // For a null list no adapter is set, and the paging settings are left as they were. An
        // empty list gets one, so songs added later (a new favourite) show.
        if (tracks != null) {
            adapter = new TrackAdapter(this, list, boldFont, regularFont);
            this.list.setAdapter(adapter);
            adapter.setOnTrackListener(new TrackAdapter.OnTrackListener() {
                @Override
                public void onItemClick(Song song) {
                    // A tapped song plays with the current list as its queue.
                    playSongs(song, tracks);
                }

                @Override
                public void onFavoriteClick(Song song, boolean isFavorite) {
                    updateFavoriteState(song.getId(), isFavorite, true);
                }

                @Override
                public void onMenuClick(View view, Song song) {
                    // For a user playlist the menu also gets that playlist.
                    if (type != 12)
                        showSongMenu(view, song);
                    else
                        showSongMenu(view, song, playlistManager.getCurrentPlaylist());
                }
            });

            // Paging turns on only for a category with a next page token; for type 16 without a
            // token the list's paging settings are left unchanged.
            if (type == 16) {
                // load more
                HomeItem communityPlaylist = playlistManager.getCurrentCategory();
                if (communityPlaylist != null && !StringUtils.isEmpty(nextPageToken)) {
                    this.list.setAllowAddPage(true);
                    this.list.setOnDBListViewListener(ActDetailTracks.this);
                }
            } else {
                this.list.setAllowAddPage(false);
                this.list.setOnDBListViewListener(null);
            }
        }

        updateVisibility();
    }

    /* package */ final void updateVisibility() {
        // The empty-result layout shows for a null or empty list.
        boolean hasSongs = (tracks != null && tracks.size() > 0);
        resultLayout.setVisibility(hasSongs ? View.GONE : View.VISIBLE);
        if (!loadedOnce) {
            loadedOnce = true;
            updateHeader();
        } else {
            if (type == 14 || type == 12) {
                updateHeader();
            }
        }
        updateCount();
    }

    /* package */ final void updateCount() {
        // For type 16 the category's own video count is used, which can exceed the tracks loaded
        // so far; a count of 0 falls back to the list size.
        long totalTrack = 0;
        HomeItem communityPlaylist = playlistManager.getCurrentCategory();
        if (communityPlaylist != null && type == 16) {
            totalTrack = communityPlaylist.getVideoCount();
        }

        if (totalTrack == 0) {
            totalTrack = tracks != null ? tracks.size() : 0;
        }

        // Counts of 0 and 1 use the singular format; 3 loaded tracks use the plural one.
        if (totalTrack <= 1)
            songCountView.setText(String.format(getString(R.string.format_number_video), String.valueOf(totalTrack)));
        else
            songCountView.setText(String.format(getString(R.string.format_number_videos), String.valueOf(totalTrack)));
    }

    private void expandAppBar() {
        ((DisableAppBarLayoutBehavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior()).setScrollEnabled(true);
        appBar.setExpanded(true);
        appBar.setActivated(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current category is cleared so later screens do not see this one's selection.
        playlistManager.setCurrentCategory(null);
        destroyed = true;

        // Only the category list, fetched by this screen, is cleared here.
        if (type == 16) {
            if (tracks != null) {
                tracks.clear();
                tracks = null;
            }
        }
    }

    public void loadTracks() {
        // Shows loading state before the background load; the progress bar is hidden again just
        // before setTracks runs.
        progressBar.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        list.setRefreshing(true);
        // Loading and song state updates run on the executor; only setTracks and the view changes
        // run on the UI thread.
        AppExecutors.getInstance().getExecutor().execute(() -> {
            ArrayList<Song> songs = loadLocalTracks();
            playlistManager.updateSongStates(songs);
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                setTracks(songs);
            });
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh: {
                loadTracks();
                break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, the method returns before any fetch, leaving the footer and paging flags
        // as they are.
        if (!DeviceUtils.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }
        AppExecutors.getInstance().getExecutor().execute(() -> {
            ArrayList<Song> songs = loadRemoteTracks();
            playlistManager.updateSongStates(songs);
            runOnUiThread(() -> {
                hideLoadingFooter();
                // Songs are merged only if the screen is alive, the page has songs and a list
                // exists; otherwise paging stops.
                if (!destroyed && songs != null && songs.size() > 0 && tracks != null) {
                    // append only tracks that are not in the list yet
                    for (Song song : songs) {
                        // Songs that SongUtils.containsSong reports as already present are
                        // skipped, so repeated pages do not duplicate entries.
                        synchronized (tracks) {
                            if (!SongUtils.containsSong(tracks, song)) {
                                tracks.add(song);
                            }
                        }
                    }
                    // Paging continues only while loadRemoteTracks left a next page token.
                    if (type == 16) {
                        list.setAllowAddPage(!StringUtils.isEmpty(nextPageToken));
                    } else {
                        list.setAllowAddPage(false);
                    }
                } else {
                    list.setAllowAddPage(false);
                }
                // The adding flag is cleared after every attempt, successful or not.
                list.setStartAddingPage(false);
                notifyAdapter();
                updateCount();
            });
        });
    }

    @Override
    public void hideLoadingFooter() {
        if (loadingFooter != null && loadingFooter.getVisibility() == View.VISIBLE)
            loadingFooter.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingFooter() {
        if (loadingFooter != null && loadingFooter.getVisibility() != View.VISIBLE)
            loadingFooter.setVisibility(View.VISIBLE);
    }

    /* package */ final ArrayList<Song> loadRemoteTracks() {
        ArrayList<Song> remoteTracks = null;
        if (type == 16) {
            HomeItem communityPlaylist = playlistManager.getCurrentCategory();
            // Without a category or a token nothing is fetched and null is returned.
            if (communityPlaylist != null && !StringUtils.isEmpty(nextPageToken)) {
                YoutubeResponse result = YoutubeApi.getListItems("api_key", "playlistItems?", communityPlaylist.getId(), nextPageToken, 20);
                if (result != null && result.isSuccess()) {
                    nextPageToken = result.getNextPageToken();
                    remoteTracks = result.getSongs();
                } else {
                    // A failed fetch clears the token, so paging is switched off when the results
                    // are handled.
                    nextPageToken = null;
                }
            }
        }
        return remoteTracks;
    }

    public void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFavoriteState(String videoId, boolean isFavorite, boolean broadcast) {
        super.updateFavoriteState(videoId, isFavorite, broadcast);
        LogUtils.d(TAG, "=======>mVideoAdapter=" + adapter + "==>mTypeDetail=" + type + "==>isFavorite=" + isFavorite);
        if (adapter != null) {
            if (type == 14) {
                try {
                    if (tracks != null) {
                        if (!isFavorite) {
                            // A song unfavorited on the favorites screen leaves the list.
                            playlistManager.removeSong(tracks, videoId);
                        } else {
                            Song video = playlistManager.findSong(PlaylistManager.LIST_FAVORITES, videoId);
                            if (video != null) {
                                // A copy of the song is put at the top, so this list holds its own
                                // object.
                                tracks.add(0, video.copy());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                playlistManager.updateFavorite(tracks, videoId, isFavorite);
            }
            // The refresh and the broadcast run on the UI thread; the broadcast code is 7 for
            // favorite and 8 for unfavorite.
            runOnUiThread(() -> {
                notifyAdapter();
                updateVisibility();
                if (broadcast) {
                    broadcastFavorite(videoId, isFavorite ? 7 : 8);
                }
            });
        }
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Only position 9 refreshes the list and header and sends the playlist action.
        if (position == 9) {
            notifyAdapter();
            updateHeader();
            broadcastPlayerAction(FloatServiceVideo.ACTION_PLAYLIST);
        }
    }

    @Override
    public void onPlaybackStopped() {
        super.onPlaybackStopped();
        // After playback stops, the ".action.ACTION_HIDE_ADS" player action is broadcast.
        broadcastPlayerAction(".action.ACTION_HIDE_ADS");
    }

    /**
     * from carries the 7/8 favorite code.
     */
    @Override
    public void onPlayerState(String songId, String action, String value, int from) {
        super.onPlayerState(songId, action, value, from);
        // The action is matched without case against the package-prefixed name; from equal to 7
        // means favorite, any other value unfavorite.
        if (action.equalsIgnoreCase(getPackageName() + ".action.ACTION_FAVORITE")) {
            // Passes broadcast false, so a received favorite broadcast is not broadcast again.
            updateFavoriteState(songId, from == 7, false);
        }
    }
}
