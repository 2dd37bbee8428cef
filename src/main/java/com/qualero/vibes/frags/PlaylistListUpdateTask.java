package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Runnable that passes its captured list, uncopied, to fPlaylist.showPlaylists when run.
 */
final class PlaylistListUpdateTask implements Runnable {
  private final fPlaylist playlist;

  private final ArrayList list;

  private PlaylistListUpdateTask(fPlaylist playlist, ArrayList list) {
    this.playlist = playlist;
    this.list = list;
  }

  public static Runnable create(fPlaylist playlist, ArrayList list) {
    return new PlaylistListUpdateTask(playlist, list);
  }

  @Override
  public void run() {
    playlist.showPlaylists(list);
  }
}
