package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling ActFragment.addSongToQueue on the fragment and Song fixed when this task was
 * created.
 */
final class FragmentLoadTask implements Runnable {

	private final ActFragment fragment;
	private final Song loader;

	private FragmentLoadTask(final ActFragment fragment, final Song loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	public static Runnable create(final ActFragment fragment, final Song loader) {
		return new FragmentLoadTask(fragment, loader);
	}

	@Override
	public void run() {
		fragment.addSongToQueue(loader);
	}

}
