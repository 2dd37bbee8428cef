package com.qualero.vibes;

/**
 * Runnable that calls showAdThenMain on the stored splash activity.
 */
final class SplashRunnable implements Runnable {
    private final ActSplashActivity activity;

    private SplashRunnable(ActSplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ActSplashActivity activity) {
        return new SplashRunnable(activity);
    }

    @Override
    public void run() {
        activity.showAdThenMain();
    }
}
