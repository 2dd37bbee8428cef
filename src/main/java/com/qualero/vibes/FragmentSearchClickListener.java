package com.qualero.vibes;

import android.view.View;

import unnamed.SearchListener;

/**
 * Click listener that forwards each click, together with the stored SearchListener, to
 * ActFragment.onSearchClick.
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
        ActFragment.onSearchClick(searchListener, v);
    }
}
