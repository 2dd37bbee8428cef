package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling playSong(song, true) on the ActFragment and Song fixed when this task was
 * created.
 */
final class FragmentUpdateTask implements Runnable {

	private final ActFragment fragment;
	private final Song song;

	private FragmentUpdateTask(final ActFragment fragment, final Song song) {
		this.fragment = fragment;
		this.song = song;
	}

	public static Runnable create(final ActFragment fragment, final Song song) {
		return new FragmentUpdateTask(fragment, song);
	}

	@Override
	public void run() {
		fragment.playSong(song, true);
	}

}
