package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable that captures one Song; when run, it updates the favorite icon and broadcasts the state.
 */
final class PlayingListTaskRunnable implements Runnable {
    private final ActPlayingList activity;
    private final Song item;

    private PlayingListTaskRunnable(ActPlayingList activity, Song item) {
        this.activity = activity;
        this.item = item;
    }

    public static Runnable create(ActPlayingList activity, Song item) {
        return new PlayingListTaskRunnable(activity, item);
    }

    @Override
    public void run() {
        activity.updateFavoriteIcon(item);
        activity.broadcastFavorite(item.getId(), item.isFavorite() ? 7 : 8);
    }
}
