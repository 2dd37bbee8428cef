package com.qualero.vibes.frags;

import unnamed.Callback;

/**
 * Callback that calls fPlaylist.onRefresh each time it fires.
 */
final class PlaylistDoneCallback implements Callback {
  private final fPlaylist playlist;

  private PlaylistDoneCallback(fPlaylist playlist) {
    this.playlist = playlist;
  }

  public static Callback create(fPlaylist playlist) {
    return new PlaylistDoneCallback(playlist);
  }

  @Override
  public void onCallback() {
    playlist.onRefresh();
  }
}
