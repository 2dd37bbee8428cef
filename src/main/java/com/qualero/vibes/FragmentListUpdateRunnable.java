package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that captures an ActFragment, a list and a Song. When run, a copy of the list becomes
 * the queue, the Song the current song, and PLAY is sent to the service.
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
        fragment.playQueue.setSongs((ArrayList<Song>) items.clone());
        fragment.playQueue.setCurrentSong(callback);
        fragment.sendServiceAction(".action.PLAY");
    }
}
