package com.qualero.vibes.frags;

import unnamed.Callback;

/**
 * Callback adapter that triggers fPlaylist.onRefresh each time it fires.
 */
final class PlaylistRefreshCallback implements Callback {
  private final fPlaylist playlist;

  private PlaylistRefreshCallback(fPlaylist playlist) {
    this.playlist = playlist;
  }

  public static Callback create(fPlaylist playlist) {
    return new PlaylistRefreshCallback(playlist);
  }

  @Override
  public void onCallback() {
    playlist.onRefresh();
  }
}
