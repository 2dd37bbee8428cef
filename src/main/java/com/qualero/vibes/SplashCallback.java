/*
 * Wraps the splash activity's close step as a Callback.
 */
package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that calls ActSplashActivity.closeApp for the stored activity.
 */
final class SplashCallback implements Callback {
    private final ActSplashActivity activity;

    private SplashCallback(ActSplashActivity activity) {
        this.activity = activity;
    }

    public static Callback create(ActSplashActivity activity) {
        return new SplashCallback(activity);
    }

    @Override
    public void onCallback() {
        // The activity reference is fixed at creation and is not checked for null.
        activity.closeApp();
    }
}
