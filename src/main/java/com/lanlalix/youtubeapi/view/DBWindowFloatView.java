/*
 * Provides a base floating player view that takes the back key while the player is not minimized
 * and hands it to the onBackKey hook, and lets all other key events go through normal dispatch.
 * The minimizePlayer flag decides which path a back press takes, and subclasses override the empty
 * onBackKey and onRelease hooks. The toast helpers use the context stored by the constructors.
 */
package com.lanlalix.youtubeapi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import unnamed.MusicPlayer;

/**
 * Base for floating player views. Every constructor stores context and musicPlayer before calling
 * initViews, so subclasses can use both there. Subclass field initializers have not run yet at
 * that point.
 */
public abstract class DBWindowFloatView extends RelativeLayout {

    public static final String TAG = DBWindowFloatView.class.getSimpleName();

    /**
     * While true, back key presses are not taken here and fall through to RelativeLayout's normal
     * dispatch.
     */
    private boolean minimizePlayer;

    public MusicPlayer musicPlayer;
    public Context context;

    public DBWindowFloatView(Context context) {
        super(context);
        this.context = context;
        musicPlayer = MusicPlayer.getInstance();
        initViews();
    }

    public DBWindowFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        musicPlayer = MusicPlayer.getInstance();
        initViews();
    }

    public DBWindowFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        musicPlayer = MusicPlayer.getInstance();
        initViews();
    }

    public abstract void initViews();

    public void showToastResource(int resId) {
        showToast(context.getString(resId));
    }

    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public void setMinimizePlayer(boolean minimizePlayer) {
        this.minimizePlayer = minimizePlayer;
    }

    public boolean isMinimizePlayer() {
        return minimizePlayer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of a back press calls onBackKey, so one press runs it once; the
        // matching ACTION_UP does not match and goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !minimizePlayer) {
            onBackKey();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty by default, so a back press while not minimized is consumed and does nothing unless a
     * subclass overrides this.
     */
    public void onBackKey() {
    }

    /**
     * Empty hook with no caller here; subclasses override it to free their resources.
     */
    public void onRelease() {
    }

}
