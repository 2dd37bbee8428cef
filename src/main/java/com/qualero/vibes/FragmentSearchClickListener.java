package com.qualero.vibes;

import android.view.View;

import unnamed.SearchListener;

/**
 * Click listener that reports each click on the search view to the stored SearchListener as
 * onSearchOpened.
 */
final class FragmentSearchClickListener implements View.OnClickListener {
    private final SearchListener searchListener;

    private FragmentSearchClickListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public static View.OnClickListener create(SearchListener searchListener) {
        return new FragmentSearchClickListener(searchListener);
    }

    @Override
    public void onClick(View v) {
        searchListener.onSearchOpened();
    }
}
