package com.qualero.vibes.frags;

import android.view.View;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that hides the progress bar, passes its captured list, uncopied, to
 * fDetailTracks.showItems and clears the loading flag when run.
 */
final class TracksRefreshTask implements Runnable {
  private final fDetailTracks fragment;

  private final ArrayList<Song> list;

  private TracksRefreshTask(fDetailTracks fragment, ArrayList<Song> list) {
    this.fragment = fragment;
    this.list = list;
  }

  public static Runnable create(fDetailTracks fragment, ArrayList<Song> list) {
    return new TracksRefreshTask(fragment, list);
  }

  @Override
  public void run() {
    fragment.progressBar.setVisibility(View.GONE);
    fragment.showItems(list);
    fragment.setLoading(false);
  }
}
