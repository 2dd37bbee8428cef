package com.qualero.vibes;

import android.view.MenuItem;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Binds a Song and a Playlist to a menu item click and runs the song-menu action of the clicked
 * item, as the sheet of ActFragment.showSongMenu does. Every item counts as handled.
 */
final class FragmentMenuClickListener implements MenuItem.OnMenuItemClickListener {

	private final ActFragment fragment;
	private final Song loader;
	private final Playlist data;

	private FragmentMenuClickListener(final ActFragment fragment, final Song loader, final Playlist data) {
		this.fragment = fragment;
		this.loader = loader;
		this.data = data;
	}

	public static MenuItem.OnMenuItemClickListener create(final ActFragment fragment, final Song loader,
		final Playlist data) {
		return new FragmentMenuClickListener(fragment, loader, data);
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_add_queue: fragment.addSongToQueue(loader); break;
			case R.id.action_play_next: fragment.playSongNext(loader); break;
			case R.id.action_add_playlist: fragment.showAddToPlaylistDialog(loader, FragmentDismissCallback.create(fragment)); break;
			case R.id.action_remove_from_playlist: fragment.playlistManager.removeSongFromPlaylist(loader, data, FragmentCloseCallback.create(fragment)); break;
			case R.id.action_share: fragment.shareSong(loader); break;
			default: break;
		}
		return true;
	}

}
