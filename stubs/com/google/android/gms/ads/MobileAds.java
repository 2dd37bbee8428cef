// Stand-in for Google Mobile Ads' MobileAds: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the ads stand-in. Initialising only logs that no ad will load.
 */
public class MobileAds {

    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        Log.d(TAG, "Ads stand-in initialised for " + appId + " in " + context.getPackageName() + ": no ad will load");
    }
}
