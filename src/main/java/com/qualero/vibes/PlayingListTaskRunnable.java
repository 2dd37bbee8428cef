package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable that captures one Song and passes it to ActPlayingList.runTask when run.
 */
final class PlayingListTaskRunnable implements Runnable {
    private final ActPlayingList list;
    private final Song item;

    private PlayingListTaskRunnable(ActPlayingList list, Song item) {
        this.list = list;
        this.item = item;
    }

    public static Runnable create(ActPlayingList list, Song item) {
        return new PlayingListTaskRunnable(list, item);
    }

    @Override
    public void run() {
        ActPlayingList.runTask(list, item);
    }
}
