/*
 * Holds only the fPlaylist given to create and carries no other state, so firing it repeatedly
 * just refreshes the fragment again each time.
 */
package com.qualero.vibes.frags;

import unnamed.Callback;

/**
 * Callback that calls fPlaylist.onRefresh each time it fires.
 */
final class PlaylistDoneCallback implements Callback {
  private final fPlaylist fragment;

  private PlaylistDoneCallback(fPlaylist fragment) {
    this.fragment = fragment;
  }

  public static Callback create(fPlaylist fragment) {
    return new PlaylistDoneCallback(fragment);
  }

  @Override
  public void onCallback() {
    fragment.onRefresh();
  }
}
