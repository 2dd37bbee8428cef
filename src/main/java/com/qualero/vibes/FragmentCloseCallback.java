package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that selects tab 9 on the UI thread (FragmentStopTask) for the captured fragment.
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
	public void onCallback() {
		fragment.runOnUiThread(FragmentStopTask.create(fragment));
	}

}
