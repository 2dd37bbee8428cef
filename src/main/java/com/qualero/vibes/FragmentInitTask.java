package com.qualero.vibes;

/**
 * Runnable that calls ActFragment.access$6000 with the captured fragment.
 */
final class FragmentInitTask implements Runnable {

	private final ActFragment fragment;

	private FragmentInitTask(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(final ActFragment fragment) {
		return new FragmentInitTask(fragment);
	}

	@Override
	public void run() {
		ActFragment.access$6000(fragment);
	}

}
