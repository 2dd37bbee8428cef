package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that shows the already-in-playlist toast on the UI thread (FragmentUpdateRunnable).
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
	public void onCallback() {
		fragment.runOnUiThread(FragmentUpdateRunnable.create(fragment));
	}

}
