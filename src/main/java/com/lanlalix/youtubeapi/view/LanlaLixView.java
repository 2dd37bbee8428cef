/*
 * Hosts a web player page in a WebView and drives it by loading "javascript:" URLs that call
 * functions defined by that page. loadVideo configures the WebView, registers a
 * PlayerJavaInterface object under the name "PlayerJavaInterface" and loads the page. The public
 * setters initPlayer, setState and setTimes hold the readiness, state, position and duration
 * values, and the two listeners hear about readiness and state changes. Every command except
 * release is ignored until initPlayer has run once.
 */
package com.lanlalix.youtubeapi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

import unnamed.StringUtils;

public class LanlaLixView extends WebView {
    public static final String TAG = LanlaLixView.class.getSimpleName();

    /**
     * Set to true only by initPlayer; reset does not clear it, so the view stays initialized once
     * ready.
     */
    private boolean initialized;
    private long currentPos;
    private long duration;
    /**
     * Holds -2 after loadVideo or reset; any other value arrives through setState.
     */
    private int state;

    private InitListener initListener;
    private YoutubeStateListener stateListener;

    public LanlaLixView(Context context) {
        super(context);
    }

    public LanlaLixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanlaLixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadVideo(String url) {
        try {
            // An empty url only prints a stack trace and returns, leaving the WebView settings
            // untouched.
            if (StringUtils.isEmpty(url)) {
                (new Exception("Url floatvideo can not null")).printStackTrace();
                return;
            }
            // In the layout editor preview no page is loaded.
            if (isInEditMode())
                return;

            setBackgroundColor(Color.BLACK);
            WebSettings settings = getSettings();
            // Lets the page start playback without a user tap, which play and loadVideoAtTime rely
            // on.
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            else setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Registered before loadUrl so the page can reach the interface when it loads.
            addJavascriptInterface(new PlayerJavaInterface(getContext(), this), "PlayerJavaInterface");
            setWebChromeClient(new WebChromeClient());
            loadUrl(url);
            state = -2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        if (initialized) {
            try {
                String js = "javascript:playVideo();";
                loadUrl(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (initialized) {
            try {
                String js = "javascript:pauseVideo();";
                loadUrl(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void seekTo(long millis) {
        if (initialized) {
            try {
                // Locale.US keeps the digits ASCII; seekTo(90000) loads
                // "javascript:seekTo(90000);".
                String js = String.format(Locale.US, "javascript:seekTo(%d);", millis);
                loadUrl(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadVideoAtTime(String videoId, long millis) {
        if (initialized) {
            try {
                if (StringUtils.isEmpty(videoId)) {
                    return;
                }
                // Clears position, duration and state before the new video; state becomes -2
                // without notifying stateListener, since reset writes the field directly.
                reset();
                // A negative time still resets the fields but loads nothing.
                if (millis >= 0) {
                    // For ("abc", 5000) this loads javascript:loadVideoAtTime("abc", 5000); with
                    // the id inside double quotes.
                    String js = String.format(Locale.US, "javascript:loadVideoAtTime(\"%s\", %d);", videoId, millis);
                    loadUrl(js);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setQuality(boolean high) {
        if (initialized) {
            try {
                // The measured width goes in as a quoted string; a width of 720 with high true
                // gives setQuality("720", true).
                String js = String.format(Locale.US, "javascript:setQuality(\"%s\", %b);", getMeasuredWidth(), high);
                loadUrl(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not gated by initialized, so it runs even before the page is ready; clearCache(true) also
     * drops disk cache files.
     */
    public void release() {
        try {
            clearCache(true);
            String js = "javascript:releasePlayer();";
            loadUrl(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface InitListener {
        public void onReady();
    }

    /**
     * Only the first call flips the flag and calls onReady; a listener set after that call never
     * receives onReady.
     */
    public void initPlayer() {
        if (!initialized) {
            initialized = true;
            if (initListener != null) {
                initListener.onReady();
            }
        }
    }

    public int getState() {
        return state;
    }

    /**
     * The listener is called on every call, even when the value is unchanged.
     */
    public void setState(int state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public long getCurrentPos() {
        return currentPos;
    }

    /**
     * Stores both values without calling either listener.
     */
    public void setTimes(long currentPos, long duration) {
        this.currentPos = currentPos;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setOnInitYoutubeListener(InitListener listener) {
        this.initListener = listener;
    }

    public void setOnYoutubeStateListener(YoutubeStateListener listener) {
        this.stateListener = listener;
    }

    public interface YoutubeStateListener {
        public void onStateChanged(int state);
    }

    public boolean isInitialized() {
        return initialized;
    }

    private void reset() {
        currentPos = 0;
        duration = 0;
        state = -2;
    }
}
