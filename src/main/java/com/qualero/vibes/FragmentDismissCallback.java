package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that selects tab 9 on the fragment captured at creation.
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
	public void onCallback() {
		fragment.selectTab(9);
	}

}
