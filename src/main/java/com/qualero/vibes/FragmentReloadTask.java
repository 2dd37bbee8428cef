package com.qualero.vibes;

/**
 * Runnable that hides the ad container and runs onPlaybackStopped on the captured fragment.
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
		fragment.hideAdContainer();
		fragment.onPlaybackStopped();
	}

}
