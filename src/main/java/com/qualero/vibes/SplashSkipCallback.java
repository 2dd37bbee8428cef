package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback forwarding to ActSplashActivity.closeApp with the activity captured at creation
 * time.
 */
final class SplashSkipCallback implements Callback {

	private final ActSplashActivity activity;

	private SplashSkipCallback(final ActSplashActivity activity) {
		this.activity = activity;
	}

	public static Callback create(final ActSplashActivity activity) {
		return new SplashSkipCallback(activity);
	}

	@Override
	public void onCallback() {
		activity.closeApp();
	}

}
