package com.qualero.vibes;

/**
 * Runnable that calls checkStorage on the captured activity each time it is run.
 */
final class SplashStartTask implements Runnable {

	private final ActSplashActivity activity;

	private SplashStartTask(final ActSplashActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(final ActSplashActivity activity) {
		return new SplashStartTask(activity);
	}

	@Override
	public void run() {
		activity.checkStorage();
	}

}
