package com.qualero.vibes;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Runnable that captures a Song and a Playlist for an ActFragment. It looks the song up in the
 * queue and builds the song menu on the UI thread (FragmentPlaybackTask).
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
        boolean canAddQueue = fragment.playQueue.findSong(callback.getId()) == null;
        boolean isCurrent = fragment.playQueue.isCurrentSong(callback.getId());
        fragment.runOnUiThread(FragmentPlaybackTask.create(fragment, canAddQueue, isCurrent, options, callback));
    }
}
