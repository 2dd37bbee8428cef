package com.qualero.vibes;

import unnamed.Song;

/**
 * Captures two booleans around a Song when created. When run, it passes them to
 * ActFragment.access$7400 in the same order.
 */
final class FragmentLoadDataTask implements Runnable {

	private final ActFragment fragment;
	private final boolean flag;
	private final Song loader;
	private final boolean enabled;

	private FragmentLoadDataTask(final ActFragment fragment, final boolean flag, final Song loader,
		final boolean enabled) {
		this.fragment = fragment;
		this.flag = flag;
		this.loader = loader;
		this.enabled = enabled;
	}

	public static Runnable create(final ActFragment fragment, final boolean flag, final Song loader,
		final boolean enabled) {
		return new FragmentLoadDataTask(fragment, flag, loader, enabled);
	}

	@Override
	public void run() {
		ActFragment.access$7400(fragment, flag, loader, enabled);
	}

}
