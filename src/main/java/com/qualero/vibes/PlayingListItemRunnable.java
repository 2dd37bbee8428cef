package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable that captures one Song and passes it to ActPlayingList.playItem when run.
 */
final class PlayingListItemRunnable implements Runnable {
    private final ActPlayingList list;
    private final Song item;

    private PlayingListItemRunnable(ActPlayingList list, Song item) {
        this.list = list;
        this.item = item;
    }

    public static Runnable create(ActPlayingList list, Song item) {
        return new PlayingListItemRunnable(list, item);
    }

    @Override
    public void run() {
        ActPlayingList.playItem(list, item);
    }
}
