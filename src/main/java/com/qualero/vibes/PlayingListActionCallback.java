package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures a list and a Song. When called, it marks the Song a favorite and updates
 * the screen on the UI thread (PlayingListItemRunnable).
 */
final class PlayingListActionCallback implements Callback {
    private final ActPlayingList list;
    private final Song callback;

    private PlayingListActionCallback(ActPlayingList list, Song callback) {
        this.list = list;
        this.callback = callback;
    }

    public static Callback create(ActPlayingList list, Song callback) {
        return new PlayingListActionCallback(list, callback);
    }

    @Override
    public void onCallback() {
        callback.setFavorite(true);
        list.runOnUiThread(PlayingListItemRunnable.create(list, callback));
    }
}
