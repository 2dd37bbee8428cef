package com.qualero.vibes;

/**
 * Runnable that selects tab 9 on the captured fragment.
 */
final class FragmentStopTask implements Runnable {

	private final ActFragment fragment;

	private FragmentStopTask(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(final ActFragment fragment) {
		return new FragmentStopTask(fragment);
	}

	@Override
	public void run() {
		fragment.selectTab(9);
	}

}
