package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.Playlist;
import unnamed.Song;

/**
 * Captures a Song and a follow-up Callback when created. The song goes to the playlist created
 * last, and the callback is passed on rather than invoked here.
 */
final class FragmentChainCallback implements Callback {

	private final ActFragment fragment;
	private final Song loader;
	private final Callback callback;

	private FragmentChainCallback(final ActFragment fragment, final Song loader, final Callback callback) {
		this.fragment = fragment;
		this.loader = loader;
		this.callback = callback;
	}

	public static Callback create(final ActFragment fragment, final Song loader, final Callback callback) {
		return new FragmentChainCallback(fragment, loader, callback);
	}

	@Override
	public void onCallback() {
		ArrayList<Playlist> playlists = fragment.playlistManager.getPlaylists();
		fragment.playlistManager.addSongToPlaylist(loader, playlists.get(playlists.size() - 1), FragmentRefreshCallback.create(fragment), callback);
		if (fragment.isActive) fragment.selectTab(9);
		else fragment.broadcastPlayerAction(".action.ACTION_PLAYLIST");
	}

}
