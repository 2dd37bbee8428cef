package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that loads the tracks of the stored screen and shows them on the UI thread
 * (DetailListRefreshTask).
 */
final class DetailTracksRunnable implements Runnable {
    private final ActDetailTracks activity;

    private DetailTracksRunnable(ActDetailTracks activity) {
        this.activity = activity;
    }

    public static Runnable create(ActDetailTracks activity) {
        return new DetailTracksRunnable(activity);
    }

    @Override
    public void run() {
        ArrayList<Song> songs = activity.loadLocalTracks();
        activity.playlistManager.updateSongStates(songs);
        activity.runOnUiThread(DetailListRefreshTask.create(activity, songs));
    }
}
