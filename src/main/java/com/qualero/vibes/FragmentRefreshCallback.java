package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that forwards to ActFragment.access$5900 with the fragment captured at creation.
 */
final class FragmentRefreshCallback implements Callback {

	private final ActFragment fragment;

	private FragmentRefreshCallback(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Callback create(final ActFragment fragment) {
		return new FragmentRefreshCallback(fragment);
	}

	@Override
	public void call() {
		ActFragment.access$5900(fragment);
	}

}
