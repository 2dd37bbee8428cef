package com.qualero.vibes;

/**
 * Runnable that redraws the stored activity's search history, if its home fragment exists.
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
        if (activity.homeFragment != null) activity.homeFragment.onRefresh();
    }
}
