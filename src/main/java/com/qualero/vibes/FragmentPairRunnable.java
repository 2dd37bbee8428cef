package com.qualero.vibes;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Runnable that captures a Song and a Playlist for an ActFragment, then passes all three to
 * ActFragment.runWithOptions.
 */
final class FragmentPairRunnable implements Runnable {
    private final ActFragment fragment;
    private final Song callback;
    private final Playlist options;

    private FragmentPairRunnable(ActFragment fragment, Song callback, Playlist options) {
        this.fragment = fragment;
        this.callback = callback;
        this.options = options;
    }

    public static Runnable create(ActFragment fragment, Song callback, Playlist options) {
        return new FragmentPairRunnable(fragment, callback, options);
    }

    @Override
    public void run() {
        ActFragment.runWithOptions(fragment, callback, options);
    }
}
