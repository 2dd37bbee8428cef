// Stand-in for Google Mobile Ads' AdView: an empty banner container; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Banner view that stays empty. loadAd reports ERROR_CODE_NO_FILL to the listener on the main
 * thread, after the caller has returned.
 */
public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private volatile AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id can be set again here, where the real AdView throws IllegalStateException on a
     * second call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no check that the unit id and size are set; the real AdView throws
     * IllegalStateException when either is missing.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "No banner for " + adUnitId + (adSize == null ? "" : " (" + adSize.width + "x" + adSize.height + ")")
                + ", test devices " + request.testDevices);
        // The listener is read when the failure is delivered, so one set after loadAd hears it.
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
