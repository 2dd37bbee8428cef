package com.qualero.vibes.frags;

/**
 * Runnable that calls fPlaylist.loadData on whichever thread executes it.
 */
final class PlaylistRefreshTask implements Runnable {
  private final fPlaylist fragment;

  private PlaylistRefreshTask(fPlaylist fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(fPlaylist fragment) {
    return new PlaylistRefreshTask(fragment);
  }

  @Override
  public void run() {
    fragment.loadData();
  }
}
