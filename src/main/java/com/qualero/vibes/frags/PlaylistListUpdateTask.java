/*
 * Deferred hand-off of a playlist list to fPlaylist.showPlaylists. create captures the list by
 * reference, so any change made to it before run is what showPlaylists receives.
 */
package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.Playlist;

final class PlaylistListUpdateTask implements Runnable {
  private final fPlaylist fragment;

  private final ArrayList<Playlist> list;

  private PlaylistListUpdateTask(fPlaylist fragment, ArrayList<Playlist> list) {
    this.fragment = fragment;
    this.list = list;
  }

  public static Runnable create(fPlaylist fragment, ArrayList<Playlist> list) {
    return new PlaylistListUpdateTask(fragment, list);
  }

  @Override
  public void run() {
    fragment.showPlaylists(list);
  }
}
