package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that shows the already-in-playlist toast on the UI thread (FragmentInitTask).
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
	public void onCallback() {
		fragment.runOnUiThread(FragmentInitTask.create(fragment));
	}

}
