package com.qualero.vibes.frags;

import unnamed.Callback;
import unnamed.Playlist;

/**
 * Callback bound to the Playlist captured at creation, which is passed to
 * fPlaylist.onPlaylistAction when it fires.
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
    playlist.onPlaylistAction(item);
  }
}
