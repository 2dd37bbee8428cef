package com.qualero.vibes;

import android.view.View;

import java.util.ArrayList;

/**
 * Hides the progress bar and hands the captured list to ActDetailTracks.setTracks. The list is held
 * by reference, not copied, so later edits are seen.
 */
final class DetailListRefreshTask implements Runnable {

	private final ActDetailTracks tracks;
	private final ArrayList list;

	private DetailListRefreshTask(final ActDetailTracks tracks, final ArrayList list) {
		this.tracks = tracks;
		this.list = list;
	}

	public static Runnable create(final ActDetailTracks tracks, final ArrayList list) {
		return new DetailListRefreshTask(tracks, list);
	}

	@Override
	public void run() {
		tracks.progressBar.setVisibility(View.GONE);
		tracks.setTracks(list);
	}

}
