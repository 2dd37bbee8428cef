package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.Song;
import unnamed.Playlist;

/**
 * Captures a Song, a list, an index and a follow-up Callback when created. It posts the
 * added-to-playlist toast (FragmentListRunnable) and then runs the follow-up Callback.
 */
final class FragmentQueueCallback implements Callback {

	private final ActFragment fragment;
	private final Song song;
	private final ArrayList<Playlist> playlists;
	private final int index;
	private final Callback callback;

	private FragmentQueueCallback(final ActFragment fragment, final Song song, final ArrayList<Playlist> playlists, final int index,
		final Callback callback) {
		this.fragment = fragment;
		this.song = song;
		this.playlists = playlists;
		this.index = index;
		this.callback = callback;
	}

	public static Callback create(final ActFragment fragment, final Song song, final ArrayList<Playlist> playlists,
		final int index, final Callback callback) {
		return new FragmentQueueCallback(fragment, song, playlists, index, callback);
	}

	@Override
	public void onCallback() {
		fragment.runOnUiThread(FragmentListRunnable.create(fragment, song, playlists, index));
		if (callback != null) callback.onCallback();
	}

}
