package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling ActFragment.playSongNext on the fragment and Song fixed when this task was
 * created.
 */
final class FragmentRefreshTask implements Runnable {

	private final ActFragment fragment;
	private final Song song;

	private FragmentRefreshTask(final ActFragment fragment, final Song song) {
		this.fragment = fragment;
		this.song = song;
	}

	public static Runnable create(final ActFragment fragment, final Song song) {
		return new FragmentRefreshTask(fragment, song);
	}

	@Override
	public void run() {
		fragment.playSongNext(song);
	}

}
