package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that forwards to ActFragment.access$6500 with the fragment captured at creation.
 */
final class FragmentDismissCallback implements Callback {

	private final ActFragment fragment;

	private FragmentDismissCallback(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Callback create(final ActFragment fragment) {
		return new FragmentDismissCallback(fragment);
	}

	@Override
	public void call() {
		ActFragment.access$6500(fragment);
	}

}
