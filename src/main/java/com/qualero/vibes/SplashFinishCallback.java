package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that ends the splash screen by calling goToMain on the activity captured at
 * creation.
 */
final class SplashFinishCallback implements Callback {

	private final ActSplashActivity activity;

	private SplashFinishCallback(final ActSplashActivity activity) {
		this.activity = activity;
	}

	public static Callback create(final ActSplashActivity activity) {
		return new SplashFinishCallback(activity);
	}

	@Override
	public void onCallback() {
		activity.goToMain();
	}

}
