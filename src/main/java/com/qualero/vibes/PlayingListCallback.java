package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures a list and a Song. When called, it clears the Song's favorite flag and
 * updates the screen on the UI thread (PlayingListTaskRunnable).
 */
final class PlayingListCallback implements Callback {
    private final ActPlayingList list;
    private final Song song;

    private PlayingListCallback(ActPlayingList list, Song song) {
        this.list = list;
        this.song = song;
    }

    public static Callback create(ActPlayingList list, Song song) {
        return new PlayingListCallback(list, song);
    }

    @Override
    public void onCallback() {
        song.setFavorite(false);
        list.runOnUiThread(PlayingListTaskRunnable.create(list, song));
    }
}
