package com.qualero.vibes.frags;

import unnamed.Callback;
import unnamed.Playlist;

/**
 * Callback bound to the Playlist captured at creation, which is deleted when it fires; the
 * fPlaylist is then refreshed.
 */
final class PlaylistActionCallback implements Callback {
  private final fPlaylist playlist;

  private final Playlist item;

  private PlaylistActionCallback(fPlaylist playlist, Playlist item) {
    this.playlist = playlist;
    this.item = item;
  }

  public static Callback create(fPlaylist playlist, Playlist item) {
    return new PlaylistActionCallback(playlist, item);
  }

  @Override
  public void onCallback() {
    playlist.activity.playlistManager.deletePlaylist(item);
    playlist.onRefresh();
  }
}
