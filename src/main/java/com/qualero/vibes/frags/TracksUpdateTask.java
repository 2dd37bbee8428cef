package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Runnable that passes its captured list, uncopied, to fDetailTracks.updateItems when run.
 */
final class TracksUpdateTask implements Runnable {
  private final fDetailTracks tracks;

  private final ArrayList list;

  private TracksUpdateTask(fDetailTracks tracks, ArrayList list) {
    this.tracks = tracks;
    this.list = list;
  }

  public static Runnable create(fDetailTracks tracks, ArrayList list) {
    return new TracksUpdateTask(tracks, list);
  }

  @Override
  public void run() {
    tracks.updateItems(list);
  }
}
