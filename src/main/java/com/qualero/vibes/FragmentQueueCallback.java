package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.Song;

/**
 * Captures a Song, a list, an index and a follow-up Callback when created. All of them go
 * unchanged to ActFragment.access$5700.
 */
final class FragmentQueueCallback implements Callback {

	private final ActFragment fragment;
	private final Song loader;
	private final ArrayList items;
	private final int index;
	private final Callback callback;

	private FragmentQueueCallback(final ActFragment fragment, final Song loader, final ArrayList items, final int index,
		final Callback callback) {
		this.fragment = fragment;
		this.loader = loader;
		this.items = items;
		this.index = index;
		this.callback = callback;
	}

	public static Callback create(final ActFragment fragment, final Song loader, final ArrayList items,
		final int index, final Callback callback) {
		return new FragmentQueueCallback(fragment, loader, items, index, callback);
	}

	@Override
	public void call() {
		ActFragment.access$5700(fragment, loader, items, index, callback);
	}

}
