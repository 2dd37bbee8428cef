package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.Song;

/**
 * Captures a Song, a list, an index and a follow-up Callback when created. It posts the
 * added-to-playlist toast (FragmentListRunnable) and then runs the follow-up Callback.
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
	public void onCallback() {
		fragment.runOnUiThread(FragmentListRunnable.create(fragment, loader, items, index));
		if (callback != null) callback.onCallback();
	}

}
