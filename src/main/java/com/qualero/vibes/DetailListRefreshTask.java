package com.qualero.vibes;

import android.view.View;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Hides the progress bar and hands the captured list to ActDetailTracks.setTracks. The list is held
 * by reference, not copied, so later edits are seen.
 */
final class DetailListRefreshTask implements Runnable {

	private final ActDetailTracks activity;
	private final ArrayList<Song> list;

	private DetailListRefreshTask(final ActDetailTracks activity, final ArrayList<Song> list) {
		this.activity = activity;
		this.list = list;
	}

	public static Runnable create(final ActDetailTracks activity, final ArrayList<Song> list) {
		return new DetailListRefreshTask(activity, list);
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		activity.setTracks(list);
	}

}
