package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that forwards to ActFragment.access$6600 with the fragment captured at creation.
 */
final class FragmentCloseCallback implements Callback {

	private final ActFragment fragment;

	private FragmentCloseCallback(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Callback create(final ActFragment fragment) {
		return new FragmentCloseCallback(fragment);
	}

	@Override
	public void call() {
		ActFragment.access$6600(fragment);
	}

}
