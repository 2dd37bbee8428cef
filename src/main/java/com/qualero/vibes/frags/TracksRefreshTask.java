package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Runnable that passes its captured list, uncopied, to fDetailTracks.refreshTracks when run.
 */
final class TracksRefreshTask implements Runnable {
  private final fDetailTracks tracks;

  private final ArrayList list;

  private TracksRefreshTask(fDetailTracks tracks, ArrayList list) {
    this.tracks = tracks;
    this.list = list;
  }

  public static Runnable create(fDetailTracks tracks, ArrayList list) {
    return new TracksRefreshTask(tracks, list);
  }

  @Override
  public void run() {
    tracks.refreshTracks(list);
  }
}
