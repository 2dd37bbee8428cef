package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable that calls playSong with the Song and flag captured at creation. Both stay fixed once
 * the task is constructed.
 */
final class FragmentShowTask implements Runnable {

	private final ActFragment fragment;
	private final Song song;
	private final boolean startPlayback;

	private FragmentShowTask(final ActFragment fragment, final Song song, final boolean startPlayback) {
		this.fragment = fragment;
		this.song = song;
		this.startPlayback = startPlayback;
	}

	public static Runnable create(final ActFragment fragment, final Song song, final boolean startPlayback) {
		return new FragmentShowTask(fragment, song, startPlayback);
	}

	@Override
	public void run() {
		fragment.playSong(song, startPlayback);
	}

}
