// Stand-in for Google Play services' ConnectionResult: the status code of an availability check.
package com.google.android.gms.common;

/**
 * Status code returned by GoogleApiAvailability.isGooglePlayServicesAvailable.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
