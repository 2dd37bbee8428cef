package com.qualero.vibes;

import android.view.MenuItem;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Binds a Song and a Playlist to a menu item click. The item, fragment, Song and Playlist go to
 * ActFragment.access$6400.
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
		return ActFragment.access$6400(fragment, loader, data, item);
	}

}
