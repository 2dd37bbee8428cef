/*
 * Defers opening a song menu until the task runs. The factory fixes every reference at creation,
 * so later reassignment of the caller's variables has no effect.
 */
package com.qualero.vibes;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Captures two booleans, a Playlist and a Song when created. When run, it shows the song menu
 * through ActFragment.showSongMenu.
 */
final class FragmentPlaybackTask implements Runnable {

	private final ActFragment fragment;
	private final boolean canAddQueue;
	private final boolean isCurrent;
	private final Playlist playlist;
	private final Song song;

	private FragmentPlaybackTask(final ActFragment fragment, final boolean canAddQueue, final boolean isCurrent,
		final Playlist playlist, final Song song) {
		this.fragment = fragment;
		this.canAddQueue = canAddQueue;
		this.isCurrent = isCurrent;
		this.playlist = playlist;
		this.song = song;
	}

	/**
	 * Each call builds a fresh task.
	 */
	public static Runnable create(final ActFragment fragment, final boolean canAddQueue, final boolean isCurrent,
		final Playlist playlist, final Song song) {
		return new FragmentPlaybackTask(fragment, canAddQueue, isCurrent, playlist, song);
	}

	@Override
	public void run() {
		// Null goes first, then the song before the playlist.
		fragment.showSongMenu(null, song, playlist);
	}

}
