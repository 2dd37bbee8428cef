/*
 * Lets the splash activity's initialization step be handed anywhere a Runnable is accepted.
 */
package com.qualero.vibes;

/**
 * Runnable that calls ActSplashActivity.initApplication for the stored activity.
 */
final class SplashTaskRunnable implements Runnable {
    private final ActSplashActivity activity;

    private SplashTaskRunnable(ActSplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ActSplashActivity activity) {
        return new SplashTaskRunnable(activity);
    }

    @Override
    public void run() {
        // The thread is whichever one runs this Runnable; nothing here switches threads.
        activity.initApplication();
    }
}
