package com.qualero.vibes;

import java.util.ArrayList;

/**
 * Hands the captured list to ActDetailTracks.access$6000. The list is held by reference, so later
 * edits are seen.
 */
final class DetailListUpdateTask implements Runnable {

	private final ActDetailTracks tracks;
	private final ArrayList list;

	private DetailListUpdateTask(final ActDetailTracks tracks, final ArrayList list) {
		this.tracks = tracks;
		this.list = list;
	}

	public static Runnable create(final ActDetailTracks tracks, final ArrayList list) {
		return new DetailListUpdateTask(tracks, list);
	}

	@Override
	public void run() {
		ActDetailTracks.access$6000(tracks, list);
	}

}
