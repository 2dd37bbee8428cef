/*
 * Callback that reruns fPlaylist.onRefresh every time it fires, holding nothing but the fragment
 * passed to create.
 */
package com.qualero.vibes.frags;

import unnamed.Callback;

final class PlaylistRefreshCallback implements Callback {
  private final fPlaylist fragment;

  private PlaylistRefreshCallback(fPlaylist fragment) {
    this.fragment = fragment;
  }

  public static Callback create(fPlaylist fragment) {
    return new PlaylistRefreshCallback(fragment);
  }

  @Override
  public void onCallback() {
    fragment.onRefresh();
  }
}
