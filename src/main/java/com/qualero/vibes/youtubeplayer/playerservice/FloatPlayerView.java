/*
 * Builds the floating window's content when DBWindowFloatView calls initViews, and wires each
 * control either to a service intent or to an activity start. FloatServiceVideo reads the
 * LanlaLixView through getYoutubeView and calls updatePlayState and setFullScreen as the player
 * changes. Service commands go out as startService intents whose action is the package name plus a
 * FloatServiceVideo suffix. Screens are opened only after an ACTION_GO_TO_DETAIL broadcast.
 */
package com.qualero.vibes.youtubeplayer.playerservice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlalix.youtubeapi.view.DBWindowFloatView;
import com.lanlalix.youtubeapi.view.LanlaLixView;
import com.qualero.vibes.ActPlayingList;
import com.qualero.vibes.ActVideoPlayer;
import com.qualero.vibes.R;

/**
 * The floating player window: the page player and a row of buttons (play/pause, full screen,
 * queue, close). A tap on the video opens the player screen. The buttons send commands to
 * FloatServiceVideo, which owns this view and adds it to the window manager. Back reaches
 * onBackKey only in full screen, where it returns to the small window.
 */
public class FloatPlayerView extends DBWindowFloatView {

    // No initializers: DBWindowFloatView's constructor calls initViews before they would run.
    private LanlaLixView youtubeView;
    private View videoLayout;
    private ImageView playButton;
    private View queueButton;

    public FloatPlayerView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // The layout is inflated straight into this view, so the views found below are its
        // children; context and musicPlayer are inherited from DBWindowFloatView.
        LayoutInflater.from(context).inflate(R.layout.float_player, this, true);
        youtubeView = findViewById(R.id.float_youtube_view);
        videoLayout = findViewById(R.id.layout_float_video);
        playButton = findViewById(R.id.btn_float_play);
        queueButton = findViewById(R.id.btn_float_queue);

        findViewById(R.id.img_float_touch).setOnClickListener(v -> openPlayerScreen());
        playButton.setOnClickListener(v -> sendServiceAction(FloatServiceVideo.ACTION_TOGGLE_PLAY));
        findViewById(R.id.btn_float_full_screen).setOnClickListener(v -> sendServiceAction(FloatServiceVideo.ACTION_FULL_SCREEN));
        queueButton.setOnClickListener(v -> openActivity(ActPlayingList.class));
        findViewById(R.id.btn_float_close).setOnClickListener(v -> sendServiceAction(FloatServiceVideo.ACTION_STOP));
        // The window starts in its small layout; setFullScreen flips this setting on every size
        // change.
        setMinimizePlayer(true);
    }

    public LanlaLixView getYoutubeView() {
        return youtubeView;
    }

    public void updatePlayState(boolean playing) {
        // Uses the platform's stock drawables: pause while playing, play otherwise, so the icon
        // shows what a tap would do.
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Full screen lets the video fill the window and hides the queue button (the queue screen
     * would open under the window). The service resizes the window itself.
     */
    public void setFullScreen(boolean fullScreen) {
        // Example: in full screen, height 0 with weight 1 gives the video all of the column's
        // spare height; in the small window, weight 0 leaves the fixed dimen height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        params.height = fullScreen ? 0 : getResources().getDimensionPixelSize(R.dimen.float_player_video_height);
        params.weight = fullScreen ? 1 : 0;
        videoLayout.setLayoutParams(params);
        queueButton.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        setMinimizePlayer(!fullScreen);
    }

    @Override
    public void onBackKey() {
        sendServiceAction(FloatServiceVideo.ACTION_FULL_SCREEN);
    }

    @Override
    public void onRelease() {
        // The service's listeners are detached before the player is released; FloatServiceVideo's
        // removeWindow then removes the window and destroys the WebView.
        youtubeView.setOnInitYoutubeListener(null);
        youtubeView.setOnYoutubeStateListener(null);
        youtubeView.release();
    }

    /** Opens the player screen unless it is already shown (in full screen it is under the window). */
    private void openPlayerScreen() {
        if (!musicPlayer.isPlayerVisible()) {
            openActivity(ActVideoPlayer.class);
        }
    }

    /**
     * ACTION_GO_TO_DETAIL goes out first so that the screen being left does not take its pause
     * for the screen going off.
     */
    private void openActivity(Class<?> activityClass) {
        FloatServiceVideo.sendPlayerBroadcast(context, FloatServiceVideo.ACTION_GO_TO_DETAIL);
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK is needed because the context here is the service, not an activity.
        // REORDER_TO_FRONT brings a running instance of the screen forward instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private void sendServiceAction(String action) {
        Intent intent = new Intent(context, FloatServiceVideo.class);
        // Example: ACTION_TOGGLE_PLAY becomes the package name + ".action.ACTION_TOGGLE_PLAY", the
        // exact string that onStartCommand compares against.
        intent.setAction(context.getPackageName() + action);
        context.startService(intent);
    }
}
