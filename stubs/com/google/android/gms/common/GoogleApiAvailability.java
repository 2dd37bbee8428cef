// Stand-in for Google Play services' GoogleApiAvailability: this device is treated as having Play services.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

/**
 * Availability check of the stand-in: Play services count as present on every device, so the
 * check answers SUCCESS and no error is ever resolvable or shown.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        return false;
    }

    public String getErrorString(int errorCode) {
        // This gives the code as digits, where the real class gives a name such as
        // SERVICE_MISSING.
        return String.valueOf(errorCode);
    }
}
