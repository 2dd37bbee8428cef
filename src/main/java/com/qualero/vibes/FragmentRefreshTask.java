package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling ActFragment.playSongNext on the fragment and Song fixed when this task was
 * created.
 */
final class FragmentRefreshTask implements Runnable {

	private final ActFragment fragment;
	private final Song loader;

	private FragmentRefreshTask(final ActFragment fragment, final Song loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	public static Runnable create(final ActFragment fragment, final Song loader) {
		return new FragmentRefreshTask(fragment, loader);
	}

	@Override
	public void run() {
		fragment.playSongNext(loader);
	}

}
