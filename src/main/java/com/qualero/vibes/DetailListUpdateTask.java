package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Song;
import unnamed.SongUtils;
import unnamed.StringUtils;

/**
 * Appends the captured page to ActDetailTracks' tracks, skipping songs already listed, and updates
 * paging, the list and the count. The list is held by reference, so later edits are seen.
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
		tracks.hideLoadingFooter();
		if (!tracks.destroyed && list != null && list.size() > 0 && tracks.tracks != null) {
			for (Object song : list) {
				synchronized (tracks.tracks) {
					if (!SongUtils.containsSong(tracks.tracks, (Song) song)) tracks.tracks.add((Song) song);
				}
			}
			tracks.list.setAllowAddPage(tracks.type == 16 && !StringUtils.isEmpty(tracks.nextPageToken));
		} else {
			tracks.list.setAllowAddPage(false);
		}
		tracks.list.setStartAddingPage(false);
		tracks.notifyAdapter();
		tracks.updateCount();
	}

}
