/*
 * Wraps the storage-settings step of the splash activity as a Callback, for code that accepts only
 * Callback.
 */
package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that calls ActSplashActivity.openStorageSettings for the stored activity.
 */
final class SplashActionCallback implements Callback {
    private final ActSplashActivity activity;

    private SplashActionCallback(ActSplashActivity activity) {
        this.activity = activity;
    }

    public static Callback create(ActSplashActivity activity) {
        return new SplashActionCallback(activity);
    }

    @Override
    public void onCallback() {
        // The activity reference is fixed at creation and is not checked for null.
        activity.openStorageSettings();
    }
}
