package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that refreshes the search history on the UI thread (SearchRefreshRunnable).
 */
final class SearchActionCallback implements Callback {
    private final ActSearchActivity activity;

    private SearchActionCallback(ActSearchActivity activity) {
        this.activity = activity;
    }

    public static Callback create(ActSearchActivity activity) {
        return new SearchActionCallback(activity);
    }

    @Override
    public void onCallback() {
        activity.runOnUiThread(SearchRefreshRunnable.create(activity));
    }
}
