package com.qualero.vibes.frags;

/**
 * Runnable that calls fPlaylist.showLoadingFooter when it is executed.
 */
final class PlaylistFooterShowTask implements Runnable {
  private final fPlaylist playlist;

  private PlaylistFooterShowTask(fPlaylist playlist) {
    this.playlist = playlist;
  }

  public static Runnable create(fPlaylist playlist) {
    return new PlaylistFooterShowTask(playlist);
  }

  @Override
  public void run() {
    playlist.showLoadingFooter();
  }
}
