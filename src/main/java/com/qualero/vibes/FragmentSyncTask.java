package com.qualero.vibes;

/**
 * Runnable that selects tab 9 on the captured fragment.
 */
final class FragmentSyncTask implements Runnable {

	private final ActFragment fragment;

	private FragmentSyncTask(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(final ActFragment fragment) {
		return new FragmentSyncTask(fragment);
	}

	@Override
	public void run() {
		fragment.selectTab(9);
	}

}
