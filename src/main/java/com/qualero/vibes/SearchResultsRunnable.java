package com.qualero.vibes;

import java.util.ArrayList;

/**
 * Runnable that captures a suggestion list at creation and hands it to
 * ActSearchActivity.showSuggestions when run.
 */
final class SearchResultsRunnable implements Runnable {
    private final ActSearchActivity activity;
    private final ArrayList results;

    private SearchResultsRunnable(ActSearchActivity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    public static Runnable create(ActSearchActivity activity, ArrayList results) {
        return new SearchResultsRunnable(activity, results);
    }

    @Override
    public void run() {
        activity.showSuggestions(results);
    }
}
