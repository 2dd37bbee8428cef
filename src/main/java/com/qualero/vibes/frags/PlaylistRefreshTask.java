package com.qualero.vibes.frags;

/**
 * Runnable that calls fPlaylist.loadData on whichever thread executes it.
 */
final class PlaylistRefreshTask implements Runnable {
  private final fPlaylist playlist;

  private PlaylistRefreshTask(fPlaylist playlist) {
    this.playlist = playlist;
  }

  public static Runnable create(fPlaylist playlist) {
    return new PlaylistRefreshTask(playlist);
  }

  @Override
  public void run() {
    playlist.loadData();
  }
}
