/*
 * Deferred hand-off of a song list to fDetailTracks.updateItems. create captures the fragment and
 * the list, and run does the hand-off on whichever thread executes it, since create does not fix
 * one.
 */
package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that passes its captured list, uncopied, to fDetailTracks.updateItems when run.
 */
final class TracksUpdateTask implements Runnable {
  private final fDetailTracks fragment;

  private final ArrayList<Song> list;

  private TracksUpdateTask(fDetailTracks fragment, ArrayList<Song> list) {
    this.fragment = fragment;
    this.list = list;
  }

  public static Runnable create(fDetailTracks fragment, ArrayList<Song> list) {
    return new TracksUpdateTask(fragment, list);
  }

  @Override
  public void run() {
    fragment.updateItems(list);
  }
}
