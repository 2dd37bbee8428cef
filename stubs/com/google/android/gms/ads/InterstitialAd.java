// Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, so none is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Full-screen ad that never loads. loadAd reports ERROR_CODE_NO_FILL on the main thread after the
 * caller has returned, to whichever listener is set by then; show() only logs, as there is nothing
 * to show.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private volatile AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A missing unit id is accepted here, where the real InterstitialAd throws
     * IllegalStateException if loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "No interstitial for " + adUnitId + ", test devices " + request.testDevices);
        // The listener is read when the failure is delivered, so one set after loadAd hears it.
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        Log.w(TAG, "No interstitial loaded for " + adUnitId + " in " + context.getPackageName() + "; nothing to show");
    }
}
