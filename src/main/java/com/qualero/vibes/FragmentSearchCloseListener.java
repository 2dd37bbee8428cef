package com.qualero.vibes;

import android.support.v7.widget.SearchView;

import unnamed.SearchListener;

/**
 * Close listener for a SearchView. It reports onSearchClosed and returns false, which leaves the
 * view's default close behaviour in place.
 */
final class FragmentSearchCloseListener implements SearchView.OnCloseListener {
    private final SearchListener searchListener;

    private FragmentSearchCloseListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public static SearchView.OnCloseListener create(SearchListener searchListener) {
        return new FragmentSearchCloseListener(searchListener);
    }

    @Override
    public boolean onClose() {
        searchListener.onSearchClosed();
        return false;
    }
}
