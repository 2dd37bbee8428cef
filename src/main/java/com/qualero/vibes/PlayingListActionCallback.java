package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures an activity and a Song. When called, it marks the Song a favorite and
 * updates the screen on the UI thread (PlayingListItemRunnable).
 */
final class PlayingListActionCallback implements Callback {
    private final ActPlayingList activity;
    private final Song song;

    private PlayingListActionCallback(ActPlayingList activity, Song song) {
        this.activity = activity;
        this.song = song;
    }

    public static Callback create(ActPlayingList activity, Song song) {
        return new PlayingListActionCallback(activity, song);
    }

    @Override
    public void onCallback() {
        song.setFavorite(true);
        activity.runOnUiThread(PlayingListItemRunnable.create(activity, song));
    }
}
