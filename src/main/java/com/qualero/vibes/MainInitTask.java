/*
 * Wraps the static MainActivity.hideFragmentAds call as a Runnable, so it can be posted and run
 * later for the captured activity.
 */
package com.qualero.vibes;

/**
 * Runnable that calls MainActivity.hideFragmentAds with the captured activity.
 */
final class MainInitTask implements Runnable {

	private final MainActivity activity;

	private MainInitTask(final MainActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(final MainActivity activity) {
		return new MainInitTask(activity);
	}

	@Override
	public void run() {
		MainActivity.hideFragmentAds(activity);
	}

}
