package com.qualero.vibes;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Captures two booleans, a Playlist and a Song when created. When run, it shows the song menu
 * through ActFragment.showSongMenu.
 */
final class FragmentPlaybackTask implements Runnable {

	private final ActFragment fragment;
	private final boolean flagA;
	private final boolean flagB;
	private final Playlist data;
	private final Song loader;

	private FragmentPlaybackTask(final ActFragment fragment, final boolean flagA, final boolean flagB,
		final Playlist data, final Song loader) {
		this.fragment = fragment;
		this.flagA = flagA;
		this.flagB = flagB;
		this.data = data;
		this.loader = loader;
	}

	public static Runnable create(final ActFragment fragment, final boolean flagA, final boolean flagB,
		final Playlist data, final Song loader) {
		return new FragmentPlaybackTask(fragment, flagA, flagB, data, loader);
	}

	@Override
	public void run() {
		fragment.showSongMenu(null, loader, data);
	}

}
