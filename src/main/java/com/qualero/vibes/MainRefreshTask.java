/*
 * Wraps the static MainActivity.showFragmentAds call as a Runnable, holding the activity so the
 * call can be deferred and run later.
 */
package com.qualero.vibes;

/**
 * Runnable that calls MainActivity.showFragmentAds with the captured activity.
 */
final class MainRefreshTask implements Runnable {

	private final MainActivity activity;

	private MainRefreshTask(final MainActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(final MainActivity activity) {
		return new MainRefreshTask(activity);
	}

	@Override
	public void run() {
		MainActivity.showFragmentAds(activity);
	}

}
