package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures a list and a Song. When called, it clears the Song's favorite flag and
 * updates the screen on the UI thread (PlayingListTaskRunnable).
 */
final class PlayingListCallback implements Callback {
    private final ActPlayingList list;
    private final Song callback;

    private PlayingListCallback(ActPlayingList list, Song callback) {
        this.list = list;
        this.callback = callback;
    }

    public static Callback create(ActPlayingList list, Song callback) {
        return new PlayingListCallback(list, callback);
    }

    @Override
    public void onCallback() {
        callback.setFavorite(false);
        list.runOnUiThread(PlayingListTaskRunnable.create(list, callback));
    }
}
