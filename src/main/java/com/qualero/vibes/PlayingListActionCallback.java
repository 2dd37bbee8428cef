package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures a list and a Song. When called, it marks the Song a favorite and updates
 * the screen on the UI thread (PlayingListItemRunnable).
 */
final class PlayingListActionCallback implements Callback {
    private final ActPlayingList list;
    private final Song song;

    private PlayingListActionCallback(ActPlayingList list, Song song) {
        this.list = list;
        this.song = song;
    }

    public static Callback create(ActPlayingList list, Song song) {
        return new PlayingListActionCallback(list, song);
    }

    @Override
    public void onCallback() {
        song.setFavorite(true);
        list.runOnUiThread(PlayingListItemRunnable.create(list, song));
    }
}
