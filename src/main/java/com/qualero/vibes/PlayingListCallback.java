package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures an activity and a Song. When called, it clears the Song's favorite flag
 * and updates the screen on the UI thread (PlayingListTaskRunnable).
 */
final class PlayingListCallback implements Callback {
    private final ActPlayingList activity;
    private final Song song;

    private PlayingListCallback(ActPlayingList activity, Song song) {
        this.activity = activity;
        this.song = song;
    }

    public static Callback create(ActPlayingList activity, Song song) {
        return new PlayingListCallback(activity, song);
    }

    @Override
    public void onCallback() {
        song.setFavorite(false);
        activity.runOnUiThread(PlayingListTaskRunnable.create(activity, song));
    }
}
