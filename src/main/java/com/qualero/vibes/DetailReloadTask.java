package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that loads the next remote page and appends it on the UI thread (DetailListUpdateTask).
 */
final class DetailReloadTask implements Runnable {

	private final ActDetailTracks tracks;

	private DetailReloadTask(final ActDetailTracks tracks) {
		this.tracks = tracks;
	}

	public static Runnable create(final ActDetailTracks tracks) {
		return new DetailReloadTask(tracks);
	}

	@Override
	public void run() {
		ArrayList<Song> songs = tracks.loadRemoteTracks();
		tracks.playlistManager.updateSongStates(songs);
		tracks.runOnUiThread(DetailListUpdateTask.create(tracks, songs));
	}

}
