package com.qualero.vibes;

import java.util.ArrayList;

/**
 * Runnable that captures a suggestion list at creation and hands it to
 * ActSearchActivity.showSuggestions when run.
 */
final class SearchResultsRunnable implements Runnable {
    private final ActSearchActivity activity;
    private final ArrayList<String> results;

    private SearchResultsRunnable(ActSearchActivity activity, ArrayList<String> results) {
        this.activity = activity;
        this.results = results;
    }

    public static Runnable create(ActSearchActivity activity, ArrayList<String> results) {
        return new SearchResultsRunnable(activity, results);
    }

    @Override
    public void run() {
        activity.showSuggestions(results);
    }
}
