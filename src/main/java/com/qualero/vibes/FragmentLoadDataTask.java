package com.qualero.vibes;

import android.text.Html;

import unnamed.Song;

/**
 * Captures two booleans around a Song when created. When run, an added song is played (the second
 * flag says whether the queue was empty); otherwise the already-queued toast is shown.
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
		if (flag) fragment.playSong(loader, enabled);
		else fragment.showToast(String.format(fragment.getString(R.string.format_add_song_to_current_play), Html.fromHtml(loader.getTitle())));
	}

}
