package com.qualero.vibes;

/**
 * Runnable that calls ActFragment.access$7800 with the fragment captured at creation.
 */
final class FragmentReloadTask implements Runnable {

	private final ActFragment fragment;

	private FragmentReloadTask(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(final ActFragment fragment) {
		return new FragmentReloadTask(fragment);
	}

	@Override
	public void run() {
		ActFragment.access$7800(fragment);
	}

}
