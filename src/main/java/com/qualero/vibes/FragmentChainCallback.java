package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Captures a Song and a follow-up Callback when created. Both go to ActFragment.access$5800, and
 * the callback is passed on rather than invoked here.
 */
final class FragmentChainCallback implements Callback {

	private final ActFragment fragment;
	private final Song loader;
	private final Callback callback;

	private FragmentChainCallback(final ActFragment fragment, final Song loader, final Callback callback) {
		this.fragment = fragment;
		this.loader = loader;
		this.callback = callback;
	}

	public static Callback create(final ActFragment fragment, final Song loader, final Callback callback) {
		return new FragmentChainCallback(fragment, loader, callback);
	}

	@Override
	public void call() {
		ActFragment.access$5800(fragment, loader, callback);
	}

}
