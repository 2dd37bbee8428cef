package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that forwards to ActFragment.access$5400 with the fragment captured at creation.
 */
final class FragmentDataCallback implements Callback {

	private final ActFragment fragment;

	private FragmentDataCallback(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Callback create(final ActFragment fragment) {
		return new FragmentDataCallback(fragment);
	}

	@Override
	public void call() {
		ActFragment.access$5400(fragment);
	}

}
