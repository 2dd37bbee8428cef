/*
 * Shows the play queue as a bottom sheet over playback controls and sends user actions to the
 * floating video service. onCreate binds views and click listeners, registers for player
 * broadcasts, builds the list adapter once, paints the control states and only then sets up the
 * sheet. While the sheet is being revealed, the controls stay hidden until the sheet first
 * collapses. Player broadcasts arrive in onPlayerState and drive the loading spinner, the play
 * button, the equalizer, the header count and finishing on stop. The sheetInitialized flag is
 * shared by revealSheet, the sheet callback and collapseOrFinish, so back presses and outside
 * touches are ignored while the sheet is appearing.
 */
package com.qualero.vibes;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualero.vibes.behavior.BottomSheetBehaviorDB;
import com.qualero.vibes.view.MaterialDesignIconView;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.util.ArrayList;

import unnamed.MusicPlayer;
import unnamed.PlaybackModes;
import unnamed.PlayingListAdapter;
import unnamed.Song;
import unnamed.PlaylistManager;

public class ActPlayingList extends ActFragment implements View.OnClickListener {

    public static final String TAG = ActPlayingList.class.getSimpleName();

    private EqualizerView equalizerView;
    private TextView headerText;
    private ProgressBar playProgress;
    private PlayingListAdapter adapter;
    private MaterialDesignIconView favoriteButton;
    private MaterialDesignIconView repeatButton;
    private MaterialDesignIconView shuffleButton;
    private MaterialDesignIconView playButton;

    private RecyclerView listView;

    /**
     * onCreate gives each id here this activity as its click listener, and onClick switches on the
     * same ids, so an id added here also needs a case in onClick or its clicks do nothing.
     */
    public static final int[] controlButtonIds = {
            R.id.btn_next,
            R.id.btn_prev,
            R.id.cb_repeat,
            R.id.cb_shuffle,
            R.id.fb_play,
            R.id.icon_favorite,
            R.id.icon_menu
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus(true);

        setContentView(R.layout.mnkxlaonmdouiqwe);

        repeatButton = findViewById(R.id.cb_repeat);
        shuffleButton = findViewById(R.id.cb_shuffle);
        playButton = findViewById(R.id.btn_play);

        favoriteButton = findViewById(R.id.icon_favorite);

        headerText = findViewById(R.id.tv_header);
        headerText.setTypeface(boldFont);


        listView = findViewById(R.id.list_datas);

        setupRecyclerView(listView, null);

        equalizerView = findViewById(R.id.equalizer);
        // The bars start stopped; updatePlayButton animates them later only if the player is
        // already playing.
        equalizerView.stopBars();
        controlLayout = findViewById(R.id.layout_control_music);
        totalControlLayout = findViewById(R.id.layout_total_control_music);
        playProgress = findViewById(R.id.progressBar_play);
        // for touch event
        findViewById(R.id.img_touch_total).setOnTouchListener((v, event) -> {
            collapseOrFinish(true);
            return true;
        });
        // Returning true consumes every touch on this view, so those touches stop here.
        findViewById(R.id.img_touch).setOnTouchListener((v, event) -> true);

        for (int id : controlButtonIds) findViewById(id).setOnClickListener(this);

        registerPlayerReceiver();

        // This call builds the adapter once from the queue. refreshTrackInfo calls setupAdapter
        // again, and that later call changes nothing because adapter is already set.
        setupAdapter(playQueue.getSongs());

        updateShuffleColor();
        updateRepeatColor();
        updatePlayButton();
        // If nothing is playing, refreshTrackInfo calls collapseOrFinish(true) before setupSheet
        // has run. Because forceHide is true, sheetBehavior, which is still null here, is never
        // read and the activity simply finishes.
        refreshTrackInfo();

        // Must run after totalControlLayout is found, because revealSheet and the sheet
        // callback both change its visibility.
        setupSheet();
    }

    private View playingListLayout;
    private RelativeLayout totalControlLayout;
    private RelativeLayout controlLayout;
    private Handler handler = new Handler();
    BottomSheetBehaviorDB<View> sheetBehavior;
    /**
     * True from the start of revealSheet until the sheet first reports STATE_COLLAPSED.
     * collapseOrFinish does nothing while it is true.
     */
    private boolean sheetInitialized;
    private int peekHeight;

    private void setupSheet() {
        playingListLayout = findViewById(R.id.layout_playing_list);
        sheetBehavior = (BottomSheetBehaviorDB<View>) BottomSheetBehaviorDB.from(playingListLayout);
        // header toggles the sheet between expanded and collapsed
        findViewById(R.id.layout_header).setOnClickListener(v -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // The peek height is how much of the collapsed sheet stays visible.
        peekHeight = getResources().getDimensionPixelOffset(R.dimen.peak_height_playing_list);
        sheetBehavior.setPeekHeight(peekHeight);
        // The sheet is set to collapsed here and then hidden at once by revealSheet, so the user
        // sees it rise back to collapsed after the delay.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Swiping is off while the sheet is expanded and back on once it is collapsed,
                    // so an expanded sheet is closed with the header click or the back key.
                    sheetBehavior.setSwipeEnabled(false);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setSwipeEnabled(true);
                    // The first collapse after revealSheet shows the controls again and
                    // clears sheetInitialized, which re-enables back and outside-touch handling.
                    if (totalControlLayout.getVisibility() != View.VISIBLE) {
                        totalControlLayout.setVisibility(View.VISIBLE);
                        sheetInitialized = false;
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        revealSheet();
    }

    private void revealSheet() {
        // The flag makes repeated calls do nothing until the sheet callback clears it on the first
        // collapse.
        if (!sheetInitialized) {
            sheetInitialized = true;
            totalControlLayout.setVisibility(View.INVISIBLE);
            // Hideable is switched on only for the hidden state and switched off again after
            // collapsing, so the user cannot swipe the sheet out of view afterwards.
            sheetBehavior.setHideable(true);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // After 500 ms the sheet settles to collapsed, which fires the callback that shows the
            // controls again.
            handler.postDelayed(() -> {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                sheetBehavior.setHideable(false);
            }, 500L);
        }
    }

    private void refreshTrackInfo() {
        Song playingTrack = MusicPlayer.getInstance().getCurrentSong();

        // The header shows the queue size, or 0 when the queue list is null; for example, five
        // queued songs fill the format string with "5".
        if (playingTrack != null) {
            updateFavoriteIcon(playingTrack);

            ArrayList<Song> list = playQueue.getSongs();
            int size = list != null ? list.size() : 0;
            headerText.setText(String.format(getString(R.string.format_playing_list), String.valueOf(size)));
            setupAdapter(list);
        } else {
            collapseOrFinish(true);
        }
    }

    /**
     * Only the first call creates the adapter and attaches it to listView. Later calls change
     * nothing, whatever list they pass, so list updates go through notifyAdapterChanged.
     */
    private void setupAdapter(ArrayList<Song> songs) {
        if (adapter == null) {
            adapter = new PlayingListAdapter(this, songs, regularFont);
            adapter.setListener(new PlayingListAdapter.Listener() {
                @Override
                public void onItemClick(Song song) {
                    playTrack(song);
                }

                @Override
                public void onItemRemove(Song song) {
                    // Whether the removed song is the one playing is read before removeSong runs.
                    boolean removedIsPlaying = MusicPlayer.getInstance().isCurrentSong(song.getId());
                    playQueue.removeSong(song.getId());
                    notifyAdapterChanged();
                    // size is read from the list the adapter was built with. Removing the playing
                    // song with two songs left sends next; removing the last song, so that size is
                    // 0, stops playback; removing a song that is not playing while others remain
                    // sends nothing.
                    int size = songs.size();
                    headerText.setText(String.format(getString(R.string.format_playing_list), String.valueOf(size)));

                    if (removedIsPlaying && size > 0) sendServiceAction(FloatServiceVideo.ACTION_NEXT);
                    else if (size == 0) {
                        sendServiceAction(FloatServiceVideo.ACTION_STOP);
                    }
                }
            });
            listView.setAdapter(adapter);
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Repeat and shuffle are toggled in PlaybackModes and repainted here. Play, previous and
        // next only send a service action; the play button is repainted later in onPlayerState,
        // not at click time.
        switch (v.getId()) {
            case R.id.fb_play:
                sendServiceAction(FloatServiceVideo.ACTION_TOGGLE_PLAY);
                break;

            case R.id.icon_favorite:
                toggleFavorite();
                break;

            case R.id.cb_repeat:
                PlaybackModes.setRepeat(this, !PlaybackModes.isRepeat(this));
                updateRepeatColor();
                break;

            case R.id.cb_shuffle:
                PlaybackModes.setShuffle(this, !PlaybackModes.isShuffle(this));
                updateShuffleColor();
                break;

            case R.id.btn_prev:
                sendServiceAction(FloatServiceVideo.ACTION_PREVIOUS);
                break;

            case R.id.btn_next:
                sendServiceAction(FloatServiceVideo.ACTION_NEXT);
                break;

            // The menu opens only while there is a current song.
            case R.id.icon_menu:
                Song playingTrack = MusicPlayer.getInstance().getCurrentSong();

                if (playingTrack != null) {
                    showSongMenu(findViewById(R.id.icon_menu), playingTrack);
                }
                break;
        }
    }

    /**
     * Add or remove is chosen from the song's current flag. The flag is flipped only inside the
     * manager's completion callback, and the icon update and broadcast are posted with
     * runOnUiThread, so they run on the UI thread whichever thread calls back.
     */
    private void toggleFavorite() {
        Song playingTrack = MusicPlayer.getInstance().getCurrentSong();

        if (playingTrack != null) {
            if (!playingTrack.isFavorite()) {
                playlistManager.addSongToList(PlaylistManager.LIST_FAVORITES, playingTrack, () -> {
                    playingTrack.setFavorite(true);
                    runOnUiThread(() -> {
                        updateFavoriteIcon(playingTrack);
                        // Sends 7 when the song is now a favorite and 8 otherwise;
                        // ActSearchActivity reads from == 7 as favorite.
                        broadcastFavorite(playingTrack.getId(), playingTrack.isFavorite() ? 7 : 8);
                    });
                });
            } else {
                playlistManager.removeFavorite(playingTrack, () -> {
                    playingTrack.setFavorite(false);
                    runOnUiThread(() -> {
                        updateFavoriteIcon(playingTrack);
                        broadcastFavorite(playingTrack.getId(), playingTrack.isFavorite() ? 7 : 8);
                    });
                });
            }
        }
    }

    private void updateShuffleColor() {
        boolean shuffleOn = PlaybackModes.isShuffle(this);
        shuffleButton.setTextColor(getResources().getColor(shuffleOn ? R.color.colorAccent : R.color.black_text));
    }

    private void updateRepeatColor() {
        boolean repeatOn = PlaybackModes.isRepeat(this);
        repeatButton.setTextColor(getResources().getColor(repeatOn ? R.color.colorAccent : R.color.black_text));
    }

    private void updatePlayButton() {
        boolean isPlaying = MusicPlayer.getInstance().isPlaying();
        playButton.setText(Html.fromHtml(getString(isPlaying ? R.string.icon_pause : R.string.icon_play)));
        if (isPlaying) equalizerView.animateBars();
        else
            equalizerView.stopBars();
    }

    /**
     * Swaps the control row with the progress bar. Each branch acts only on a real change, so
     * repeating the same loading state leaves the views as they are.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.INVISIBLE);
                playProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (controlLayout.getVisibility() != View.VISIBLE) {
                controlLayout.setVisibility(View.VISIBLE);
                playProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void updateFavoriteIcon(Song playingTrack) {
        boolean isFavorite = playingTrack.isFavorite();
        favoriteButton.setText(Html.fromHtml(getString(isFavorite ? R.string.icon_heart : R.string.icon_heart_outline)));
        favoriteButton.setTextColor(getResources().getColor(isFavorite ? R.color.colorAccent : R.color.black_text));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling: it either collapses an expanded sheet or
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            collapseOrFinish(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does nothing while sheetInitialized is true. Otherwise, forceHide false with an expanded
     * sheet only collapses the sheet, which is the back-key case. forceHide true, or any other
     * sheet state, finishes the activity. Because forceHide is tested before getState,
     * sheetBehavior is not read when forceHide is true.
     */
    void collapseOrFinish(boolean forceHide) {
        if (!sheetInitialized) {
            if (!forceHide &&
                    sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                isForeground = false;
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed collapse posted by revealSheet so it cannot reach the sheet
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized void onPlayerState(String songId, String action, String value, int from) {
        super.onPlayerState(songId, action, value, from);
        String packageName = getPackageName();

        if (action.equalsIgnoreCase(packageName + FloatServiceVideo.ACTION_PLAY)) {
            setLoading(false);
            updatePlayButton();
        } else if (action.equalsIgnoreCase(packageName + FloatServiceVideo.ACTION_LOADING)) {
            // Loading a new track shows the spinner, then refreshes the list, the favorite icon
            // and the header count for the new current song.
            setLoading(true);
            notifyAdapterChanged();
            refreshTrackInfo();
        } else if (action.equalsIgnoreCase(packageName + FloatServiceVideo.ACTION_TOGGLE_PLAY)) {
            updatePlayButton();
        } else if (action.equalsIgnoreCase(packageName + FloatServiceVideo.ACTION_STOP)) {
            collapseOrFinish(true);
        }
    }

    public void playTrack(Song song) {
        try {
            Song currentSong = MusicPlayer.getInstance().getCurrentSong();

            // Picking the song that is already current, matched by case-insensitive id, does
            // nothing.
            if (currentSong == null || !currentSong.getId().equalsIgnoreCase(song.getId())) {
                playQueue.setCurrentSong(song);
                sendServiceAction(FloatServiceVideo.ACTION_PLAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
