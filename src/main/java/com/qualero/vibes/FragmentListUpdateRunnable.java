package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that captures an ActFragment, a list and a Song, then hands them to
 * ActFragment.updateListItems when run.
 */
final class FragmentListUpdateRunnable implements Runnable {
    private final ActFragment fragment;
    private final ArrayList items;
    private final Song callback;

    private FragmentListUpdateRunnable(ActFragment fragment, ArrayList items, Song callback) {
        this.fragment = fragment;
        this.items = items;
        this.callback = callback;
    }

    public static Runnable create(ActFragment fragment, ArrayList items, Song callback) {
        return new FragmentListUpdateRunnable(fragment, items, callback);
    }

    @Override
    public void run() {
        ActFragment.updateListItems(fragment, items, callback);
    }
}
