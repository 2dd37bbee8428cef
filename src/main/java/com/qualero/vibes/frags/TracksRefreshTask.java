package com.qualero.vibes.frags;

import android.view.View;

import java.util.ArrayList;

/**
 * Runnable that hides the progress bar, passes its captured list, uncopied, to
 * fDetailTracks.showItems and clears the loading flag when run.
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
    tracks.progressBar.setVisibility(View.GONE);
    tracks.showItems(list);
    tracks.setLoading(false);
  }
}
