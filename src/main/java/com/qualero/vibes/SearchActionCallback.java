package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that calls ActSearchActivity.onSearchAction for the stored activity.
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
    public void call() {
        ActSearchActivity.onSearchAction(activity);
    }
}
