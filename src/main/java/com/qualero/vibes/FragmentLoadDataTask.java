package com.qualero.vibes;

import android.text.Html;

import unnamed.Song;

/**
 * Captures two booleans around a Song when created. When run, an added song is played (wasEmpty
 * says whether the queue was empty); otherwise the already-queued toast is shown.
 */
final class FragmentLoadDataTask implements Runnable {

	private final ActFragment fragment;
	private final boolean added;
	private final Song song;
	private final boolean wasEmpty;

	private FragmentLoadDataTask(final ActFragment fragment, final boolean added, final Song song,
		final boolean wasEmpty) {
		this.fragment = fragment;
		this.added = added;
		this.song = song;
		this.wasEmpty = wasEmpty;
	}

	public static Runnable create(final ActFragment fragment, final boolean added, final Song song,
		final boolean wasEmpty) {
		return new FragmentLoadDataTask(fragment, added, song, wasEmpty);
	}

	@Override
	public void run() {
		if (added) fragment.playSong(song, wasEmpty);
		else fragment.showToast(String.format(fragment.getString(R.string.format_add_song_to_current_play), Html.fromHtml(song.getTitle())));
	}

}
