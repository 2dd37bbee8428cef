/*
 * Runs the floating player as a started service. onStartCommand sends each command intent to one
 * method, showWindow creates the window and the page player on the first play, and the page
 * callbacks onReady and onStateChanged drive the play button and the outgoing broadcasts. The
 * MusicPlayer singleton holds the shared state: this class moves its current song and sets its
 * playing, loading, full-screen and service-running flags. removeWindow undoes everything
 * showWindow set up, and stopPlayer adds the final broadcasts, clears the queue and stops the
 * service.
 */
package com.qualero.vibes.youtubeplayer.playerservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.lanlalix.youtubeapi.view.LanlaLixView;
import com.qualero.vibes.R;

import unnamed.AppExecutors;
import unnamed.MusicPlayer;
import unnamed.PlaybackModes;
import unnamed.PlaylistManager;
import unnamed.ScreenState;
import unnamed.Song;

/**
 * Plays MusicPlayer's current song in a floating window (FloatPlayerView) holding the page player.
 * Commands arrive as intent actions (package name + suffix below); player events go out as
 * ACTION_BROADCAST_PLAYER broadcasts whose "action" extra is package name + suffix and whose
 * "KEY_SONG_ID" is the current song. The page reports its state with the YouTube iframe API codes
 * (-1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued) and STATE_ERROR on an error.
 */
public class FloatServiceVideo extends Service implements LanlaLixView.InitListener, LanlaLixView.YoutubeStateListener {

    /**
     * Every ACTION_ value is only a suffix; both commands and events prepend the package name to
     * it.
     */
    public static final String ACTION_BROADCAST_PLAYER = ".action.ACTION_BROADCAST_PLAYER";
    public static final String ACTION_PLAY = ".action.PLAY";
    public static final String ACTION_STOP = ".action.STOP";
    public static final String ACTION_ERROR = ".action.ERROR";
    public static final String ACTION_NEXT = ".action.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = ".action.ACTION_PREVIOUS";
    public static final String ACTION_TOGGLE_PLAY = ".action.ACTION_TOGGLE_PLAY";
    public static final String ACTION_SEEK = ".action.ACTION_SEEK";
    public static final String ACTION_FULL_SCREEN = ".action.ACTION_FULL_SCREEN";
    public static final String ACTION_SCREEN_OFF = ".action.ACTION_SCREEN_OFF";
    public static final String ACTION_LOADING = ".action.ACTION_LOADING";
    public static final String ACTION_COMPLETE = ".action.ACTION_COMPLETE";
    public static final String ACTION_FINISH_ACTIVITY = ".action.ACTION_FINISH_ACTIVITY";
    public static final String ACTION_GO_TO_DETAIL = ".action.ACTION_GO_TO_DETAIL";
    /** A song list changed: the open screens show its new contents. */
    public static final String ACTION_PLAYLIST = ".action.ACTION_PLAYLIST";

    public static final String PLAYER_PAGE = "file:///android_asset/player.html";

    /**
     * These match the codes the page passes through, so onStateChanged compares its argument with
     * them directly.
     */
    public static final int STATE_ENDED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    /** Sent by the page when the player reports an error. */
    public static final int STATE_ERROR = -3;

    private MusicPlayer musicPlayer;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatPlayerView floatView;
    /**
     * The newest start id. stopSelf with it stops the service only if no newer start command has
     * been delivered since.
     */
    private int lastStartId;
    /** Errors in a row; once every queued song has failed, playback stops. */
    private int errorCount;

    /**
     * Sends an ACTION_BROADCAST_PLAYER event, e.g. sendPlayerBroadcast(context, ACTION_PLAY), with
     * the current song's id.
     */
    public static void sendPlayerBroadcast(Context context, String action) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(packageName + ACTION_BROADCAST_PLAYER);
        // setPackage limits delivery to receivers inside this app. The song id is added only while
        // a song is current.
        intent.setPackage(packageName);
        intent.putExtra("action", packageName + action);
        Song song = MusicPlayer.getInstance().getCurrentSong();
        if (song != null) {
            intent.putExtra("KEY_SONG_ID", song.getId());
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        musicPlayer = MusicPlayer.getInstance();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored before dispatch, so stopPlayer, which several commands can reach, stops with the
        // newest id.
        lastStartId = startId;
        // A null intent or an unknown action does nothing except reach the window check below.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            String packageName = getPackageName();
            if (action.equals(packageName + ACTION_PLAY)) {
                // A fresh PLAY resets the failure run, so the error limit counts only the songs
                // that failed since this play began.
                errorCount = 0;
                playCurrentSong();
            } else if (action.equals(packageName + ACTION_STOP)) {
                stopPlayer();
            } else if (action.equals(packageName + ACTION_NEXT)) {
                playNext();
            } else if (action.equals(packageName + ACTION_PREVIOUS)) {
                playPrevious();
            } else if (action.equals(packageName + ACTION_TOGGLE_PLAY)) {
                togglePlay();
            } else if (action.equals(packageName + ACTION_SEEK)) {
                // Example: a "value" extra of "12.5" seeks to 12500 ms.
                seekTo(intent.getStringExtra("value"));
            } else if (action.equals(packageName + ACTION_FULL_SCREEN)) {
                toggleFullScreen();
            } else if (action.equals(packageName + ACTION_SCREEN_OFF)) {
                onScreenOff();
            }
        }
        // Commands other than PLAY do not start a player: without a window there is nothing to run.
        if (floatView == null) {
            // While a window exists the service keeps running for later commands. START_NOT_STICKY
            // means a killed service is not restarted with a null intent.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    /**
     * Shows the window if needed and loads the current song. Until the page is ready the load
     * waits for onReady, which loads whatever song is current then. The song goes to the recently
     * added list, and ACTION_PLAYLIST lets the open screens show it there.
     */
    private void playCurrentSong() {
        Song song = musicPlayer.getCurrentSong();
        if (song == null) {
            return;
        }
        showWindow();
        // The flags say loading, not playing, until the page reports STATE_PLAYING, and
        // ACTION_LOADING tells the screens the same.
        musicPlayer.setPlaying(false);
        musicPlayer.setLoading(true);
        floatView.updatePlayState(false);
        sendPlayerBroadcast(this, ACTION_LOADING);
        LanlaLixView youtubeView = floatView.getYoutubeView();
        if (youtubeView.isInitialized()) {
            youtubeView.loadVideoAtTime(song.getId(), 0);
        }
        // The list write runs on AppExecutors' task executor, so starting playback does not wait
        // for it.
        AppExecutors.getInstance().getTaskExecutor().execute(
                () -> PlaylistManager.getInstance().addSongToList(PlaylistManager.LIST_RECENT, song,
                        () -> sendPlayerBroadcast(this, ACTION_PLAYLIST)));
    }

    /** The next song per repeat and shuffle, or STOP when there is none. */
    private void playNext() {
        // Ignored without a window, so a stray NEXT or PREVIOUS never moves the queue or opens a
        // window.
        if (floatView != null) {
            playOrStop(musicPlayer.moveToNext(PlaybackModes.isRepeat(this), PlaybackModes.isShuffle(this)));
        }
    }

    private void playPrevious() {
        if (floatView != null) {
            playOrStop(musicPlayer.moveToPrevious(PlaybackModes.isRepeat(this), PlaybackModes.isShuffle(this)));
        }
    }

    /**
     * The song is only tested for null; playCurrentSong reads MusicPlayer's current song again
     * instead of using this argument.
     */
    private void playOrStop(Song song) {
        if (song != null) {
            playCurrentSong();
        } else {
            stopPlayer();
        }
    }

    private void togglePlay() {
        if (floatView == null) {
            return;
        }
        LanlaLixView youtubeView = floatView.getYoutubeView();
        // Before the page is ready there is nothing to play or pause.
        if (!youtubeView.isInitialized()) {
            return;
        }
        // The new state comes from MusicPlayer's flag, not from the page. Example: isPlaying true
        // gives playing false, so the page pauses and the button shows play.
        boolean playing = !musicPlayer.isPlaying();
        if (playing) {
            youtubeView.play();
        } else {
            youtubeView.pause();
        }
        musicPlayer.setPlaying(playing);
        floatView.updatePlayState(playing);
        // ACTION_TOGGLE_PLAY goes out for both play and pause, just as onStateChanged sends it for
        // a pause.
        sendPlayerBroadcast(this, ACTION_TOGGLE_PLAY);
    }

    /** value is the position in seconds, as a string. */
    private void seekTo(String value) {
        if (floatView == null || value == null) {
            return;
        }
        try {
            // The string may hold a fraction, and the cast truncates, e.g. "1.0005" gives 1000 ms.
            // A malformed value is logged and ignored.
            long millis = (long) (Double.parseDouble(value) * 1000);
            floatView.getYoutubeView().seekTo(millis);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onScreenOff() {
        // The player pauses on screen off only when ScreenState is not enabled and something is
        // playing; togglePlay from a playing state pauses.
        if (!ScreenState.isEnabled() && musicPlayer.isPlaying()) {
            togglePlay();
        }
    }

    /**
     * Switches the window between small and full screen. Leaving full screen finishes the player
     * screen (ACTION_FINISH_ACTIVITY), which ignores that event only while in full screen.
     */
    private void toggleFullScreen() {
        if (floatView == null) {
            return;
        }
        // MusicPlayer holds the mode, so repeated FULL_SCREEN commands, from the button or from
        // Back, alternate between the two layouts.
        boolean fullScreen = !musicPlayer.isFullScreenMode();
        musicPlayer.setFullScreenMode(fullScreen);
        floatView.setFullScreen(fullScreen);
        applyWindowSize(fullScreen);
        // The view's inner layout changes first. The window is then resized with the same params
        // object that addView received in showWindow.
        windowManager.updateViewLayout(floatView, layoutParams);
        if (!fullScreen) {
            sendPlayerBroadcast(this, ACTION_FINISH_ACTIVITY);
        }
    }

    /**
     * Releases the player, removes the window, sends ACTION_FINISH_ACTIVITY and STOP, then clears
     * the queue (a later PLAY starts from a new one) and stops the service.
     */
    private void stopPlayer() {
        // removeWindow runs first, so MusicPlayer's flags are already cleared when the broadcasts
        // go out.
        removeWindow();
        sendPlayerBroadcast(this, ACTION_FINISH_ACTIVITY);
        sendPlayerBroadcast(this, ACTION_STOP);
        // The queue is cleared only after the broadcasts, which read the current song's id from
        // MusicPlayer.
        musicPlayer.clear();
        stopSelf(lastStartId);
    }

    private void showWindow() {
        if (floatView != null) {
            return;
        }
        floatView = new FloatPlayerView(this);
        // From Android 8.0 (API 26) on, app overlay windows must use TYPE_APPLICATION_OVERLAY
        // instead of TYPE_PHONE; either type needs the overlay permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Size, position and the final focus flag come from applyWindowSize before addView is
        // called.
        layoutParams = new WindowManager.LayoutParams(type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        applyWindowSize(false);
        windowManager.addView(floatView, layoutParams);

        LanlaLixView youtubeView = floatView.getYoutubeView();
        youtubeView.setOnInitYoutubeListener(this);
        youtubeView.setOnYoutubeStateListener(this);
        // The page loads once per window; each song then goes through loadVideoAtTime on that same
        // page.
        youtubeView.loadVideo(PLAYER_PAGE);
        // removeWindow sets this reference back to null.
        musicPlayer.setYoutubeView(youtubeView);
        musicPlayer.setFullScreenMode(false);
        musicPlayer.setServiceRunning(true);
    }

    /**
     * Small: the video and the buttons at the bottom right, never taking focus. Full screen: the whole
     * screen, focusable so that back reaches the view.
     */
    private void applyWindowSize(boolean fullScreen) {
        if (fullScreen) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Clearing FLAG_NOT_FOCUSABLE lets the window receive key events. The small window
            // keeps the flag, so keys and focus stay with the app underneath.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            int margin = getResources().getDimensionPixelSize(R.dimen.float_player_margin);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.float_player_width);
            // An exact height: the view's root is a RelativeLayout, which would stretch its
            // match_parent content to the whole screen inside a wrap_content window.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.float_player_video_height)
                    + getResources().getDimensionPixelSize(R.dimen.float_player_bar_height);
            layoutParams.x = margin;
            layoutParams.y = margin;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // With BOTTOM|END gravity, x and y are offsets from the end and bottom edges, so the
        // margin insets the small window from that corner.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
    }

    private void removeWindow() {
        if (floatView != null) {
            LanlaLixView youtubeView = floatView.getYoutubeView();
            // The view releases its player first. The WebView is destroyed last, after it has left
            // the window.
            floatView.onRelease();
            try {
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            youtubeView.destroy();
            floatView = null;
        }
        // The shared flags are reset even when no window existed, so every stop leaves MusicPlayer
        // idle.
        musicPlayer.setYoutubeView(null);
        musicPlayer.setPlaying(false);
        musicPlayer.setLoading(false);
        musicPlayer.setFullScreenMode(false);
        musicPlayer.setServiceRunning(false);
    }

    /** The page is ready: loads the song that is current now. */
    @Override
    public void onReady() {
        Song song = musicPlayer.getCurrentSong();
        // The window may have been removed before the page finished loading, hence the null check;
        // the song starts at position 0.
        if (floatView != null && song != null) {
            floatView.getYoutubeView().loadVideoAtTime(song.getId(), 0);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (floatView == null) {
            return;
        }
        switch (state) {
            case STATE_PLAYING:
                // A song that starts playing ends the run of failures.
                errorCount = 0;
                musicPlayer.setLoading(false);
                musicPlayer.setPlaying(true);
                floatView.updatePlayState(true);
                sendPlayerBroadcast(this, ACTION_PLAY);
                break;
            case STATE_PAUSED:
                musicPlayer.setPlaying(false);
                floatView.updatePlayState(false);
                sendPlayerBroadcast(this, ACTION_TOGGLE_PLAY);
                break;
            case STATE_ENDED:
                musicPlayer.setPlaying(false);
                sendPlayerBroadcast(this, ACTION_COMPLETE);
                // ACTION_COMPLETE goes out before the next song's ACTION_LOADING, so screens see
                // one song end before the next one starts.
                playNext();
                break;
            case STATE_ERROR:
                musicPlayer.setPlaying(false);
                musicPlayer.setLoading(false);
                sendPlayerBroadcast(this, ACTION_ERROR);
                // Example: with 3 queued songs, errors in a row on the first two move on, and the
                // third error stops playback. With an empty queue, the first error already stops
                // it.
                if (++errorCount >= musicPlayer.getSongs().size()) {
                    stopPlayer();
                } else {
                    playNext();
                }
                break;
            default:
                // unstarted, buffering and cued change nothing here
                break;
        }
    }
}
