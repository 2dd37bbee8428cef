package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that loads the tracks of the stored screen and shows them on the UI thread
 * (DetailListRefreshTask).
 */
final class DetailTracksRunnable implements Runnable {
    private final ActDetailTracks tracks;

    private DetailTracksRunnable(ActDetailTracks tracks) {
        this.tracks = tracks;
    }

    public static Runnable create(ActDetailTracks tracks) {
        return new DetailTracksRunnable(tracks);
    }

    @Override
    public void run() {
        ArrayList<Song> songs = tracks.loadLocalTracks();
        tracks.playlistManager.updateSongStates(songs);
        tracks.runOnUiThread(DetailListRefreshTask.create(tracks, songs));
    }
}
