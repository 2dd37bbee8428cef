package com.qualero.vibes.frags;

import android.view.MenuItem;

import unnamed.Playlist;

/**
 * Menu listener bound to one Playlist. It forwards that playlist with the clicked item and returns
 * fPlaylist's result as the handled flag.
 */
final class PlaylistMenuClickListener implements MenuItem.OnMenuItemClickListener {
  private final fPlaylist playlist;

  private final Playlist item;

  private PlaylistMenuClickListener(fPlaylist playlist, Playlist item) {
    this.playlist = playlist;
    this.item = item;
  }

  public static MenuItem.OnMenuItemClickListener create(fPlaylist playlist,
      Playlist item) {
    return new PlaylistMenuClickListener(playlist, item);
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    return this.playlist.onPlaylistMenuClick(this.item, menuItem);
  }
}
