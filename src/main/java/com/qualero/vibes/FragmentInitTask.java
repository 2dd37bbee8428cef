package com.qualero.vibes;

/**
 * Runnable that shows the already-in-playlist toast on the captured fragment.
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
		fragment.showToast(R.string.info_song_already_playlist);
	}

}
