package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling playSong(song, true) on the ActFragment and Song fixed when this task was
 * created.
 */
final class FragmentUpdateTask implements Runnable {

	private final ActFragment fragment;
	private final Song loader;

	private FragmentUpdateTask(final ActFragment fragment, final Song loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	public static Runnable create(final ActFragment fragment, final Song loader) {
		return new FragmentUpdateTask(fragment, loader);
	}

	@Override
	public void run() {
		fragment.playSong(loader, true);
	}

}
