package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that forwards to ActFragment.access$7200 with the fragment captured at creation.
 */
final class FragmentCallback implements Callback {

	private final ActFragment fragment;

	private FragmentCallback(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Callback create(final ActFragment fragment) {
		return new FragmentCallback(fragment);
	}

	@Override
	public void call() {
		ActFragment.access$7200(fragment);
	}

}
