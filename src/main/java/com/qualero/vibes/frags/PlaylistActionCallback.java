package com.qualero.vibes.frags;

import unnamed.Callback;
import unnamed.Playlist;

/**
 * Callback bound to the Playlist captured at creation, which is deleted when it fires; the
 * fPlaylist is then refreshed.
 */
final class PlaylistActionCallback implements Callback {
  private final fPlaylist fragment;

  private final Playlist playlist;

  private PlaylistActionCallback(fPlaylist fragment, Playlist playlist) {
    this.fragment = fragment;
    this.playlist = playlist;
  }

  public static Callback create(fPlaylist fragment, Playlist playlist) {
    return new PlaylistActionCallback(fragment, playlist);
  }

  @Override
  public void onCallback() {
    fragment.activity.playlistManager.deletePlaylist(playlist);
    fragment.onRefresh();
  }
}
