package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that selects tab 9 on the UI thread (FragmentSyncTask) for the captured fragment.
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
	public void onCallback() {
		fragment.runOnUiThread(FragmentSyncTask.create(fragment));
	}

}
