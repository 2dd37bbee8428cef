package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable that calls playSong with the Song and flag captured at creation. Both stay fixed once
 * the task is constructed.
 */
final class FragmentShowTask implements Runnable {

	private final ActFragment fragment;
	private final Song loader;
	private final boolean flag;

	private FragmentShowTask(final ActFragment fragment, final Song loader, final boolean flag) {
		this.fragment = fragment;
		this.loader = loader;
		this.flag = flag;
	}

	public static Runnable create(final ActFragment fragment, final Song loader, final boolean flag) {
		return new FragmentShowTask(fragment, loader, flag);
	}

	@Override
	public void run() {
		fragment.playSong(loader, flag);
	}

}
