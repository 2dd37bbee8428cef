package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable that captures one Song; when run, it updates the favorite icon and broadcasts the state.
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
        list.updateFavoriteIcon(item);
        list.broadcastFavorite(item.getId(), item.isFavorite() ? 7 : 8);
    }
}
