package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback forwarding to ActSplashActivity.access$5200 with the activity captured at creation
 * time.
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
	public void call() {
		ActSplashActivity.access$5200(activity);
	}

}
