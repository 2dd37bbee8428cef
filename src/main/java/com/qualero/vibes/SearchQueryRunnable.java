package com.qualero.vibes;

/**
 * Runnable that captures a query string at creation and passes it to loadSuggestions.
 */
final class SearchQueryRunnable implements Runnable {
    private final ActSearchActivity activity;
    private final String query;

    private SearchQueryRunnable(ActSearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    public static Runnable create(ActSearchActivity activity, String query) {
        return new SearchQueryRunnable(activity, query);
    }

    @Override
    public void run() {
        activity.loadSuggestions(query);
    }
}
