package com.qualero.vibes;

import android.support.v7.widget.SearchView;

import unnamed.SearchListener;

/**
 * Close listener for a SearchView. Returning true from ActFragment.onSearchClose stops the view
 * from clearing and collapsing itself.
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
        return ActFragment.onSearchClose(searchListener);
    }
}
