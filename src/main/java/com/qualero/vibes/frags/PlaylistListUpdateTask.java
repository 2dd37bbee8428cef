package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Runnable that passes its captured list, uncopied, to fPlaylist.showPlaylists when run.
 */
final class PlaylistListUpdateTask implements Runnable {
  private final fPlaylist fragment;

  private final ArrayList list;

  private PlaylistListUpdateTask(fPlaylist fragment, ArrayList list) {
    this.fragment = fragment;
    this.list = list;
  }

  public static Runnable create(fPlaylist fragment, ArrayList list) {
    return new PlaylistListUpdateTask(fragment, list);
  }

  @Override
  public void run() {
    fragment.showPlaylists(list);
  }
}
