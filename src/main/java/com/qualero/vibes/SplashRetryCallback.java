package com.qualero.vibes;

import android.support.v4.app.ActivityCompat;

import unnamed.Callback;

/**
 * Callback that asks again for the storage permission (request 1001) on the activity captured at
 * creation time.
 */
final class SplashRetryCallback implements Callback {

	private final ActSplashActivity activity;

	private SplashRetryCallback(final ActSplashActivity activity) {
		this.activity = activity;
	}

	public static Callback create(final ActSplashActivity activity) {
		return new SplashRetryCallback(activity);
	}

	@Override
	public void onCallback() {
		ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
	}

}
