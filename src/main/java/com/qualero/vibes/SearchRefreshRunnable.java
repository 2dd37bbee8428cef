package com.qualero.vibes;

/**
 * Runnable that calls ActSearchActivity.refreshSearch for the stored activity.
 */
final class SearchRefreshRunnable implements Runnable {
    private final ActSearchActivity activity;

    private SearchRefreshRunnable(ActSearchActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ActSearchActivity activity) {
        return new SearchRefreshRunnable(activity);
    }

    @Override
    public void run() {
        ActSearchActivity.refreshSearch(activity);
    }
}
