/*
 * Bridges the player page's script calls to LanlaLixView. Each annotated method only wraps its
 * arguments in a Runnable and posts it to a Handler on the main looper, where the view's
 * initPlayer, setState and setTimes then run in the order the page made the calls.
 */
package com.lanlalix.youtubeapi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object the player page (assets/player.html) calls as "PlayerJavaInterface". The page calls
 * from the WebView's script thread, so every call is passed on to the view on the main thread.
 */
public class PlayerJavaInterface {
    private final LanlaLixView view;
    /**
     * The Handler is bound to the main looper when the object is built, so posts land on the UI
     * thread whatever thread constructs this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** context is the view's; the calls need only the view and the main thread. */
    public PlayerJavaInterface(Context context, LanlaLixView view) {
        // The context argument is not kept; only the view is stored.
        this.view = view;
    }

    /** The page's player is ready to take commands. */
    @JavascriptInterface
    public void ready() {
        handler.post(view::initPlayer);
    }

    /** A YouTube iframe API state code, or -3 for a player error. */
    @JavascriptInterface
    public void state(int state) {
        handler.post(() -> view.setState(state));
    }

    /** The current position and the duration, both in whole seconds. */
    @JavascriptInterface
    public void times(long currentSeconds, long durationSeconds) {
        handler.post(() -> view.setTimes(currentSeconds, durationSeconds));
    }
}
