package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling ActFragment.addSongToQueue on the fragment and Song fixed when this task was
 * created.
 */
final class FragmentLoadTask implements Runnable {

	private final ActFragment fragment;
	private final Song song;

	private FragmentLoadTask(final ActFragment fragment, final Song song) {
		this.fragment = fragment;
		this.song = song;
	}

	public static Runnable create(final ActFragment fragment, final Song song) {
		return new FragmentLoadTask(fragment, song);
	}

	@Override
	public void run() {
		fragment.addSongToQueue(song);
	}

}
