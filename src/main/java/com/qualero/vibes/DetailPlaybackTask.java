package com.qualero.vibes;

/**
 * Captures two booleans and a song id when created. When run, it redraws the list and, when flag
 * is set, broadcasts the favorite state (visible: 7, otherwise 8) for that id.
 */
final class DetailPlaybackTask implements Runnable {

	private final ActDetailTracks tracks;
	private final boolean flag;
	private final String title;
	private final boolean visible;

	private DetailPlaybackTask(final ActDetailTracks tracks, final boolean flag, final String title,
		final boolean visible) {
		this.tracks = tracks;
		this.flag = flag;
		this.title = title;
		this.visible = visible;
	}

	public static Runnable create(final ActDetailTracks tracks, final boolean flag, final String title,
		final boolean visible) {
		return new DetailPlaybackTask(tracks, flag, title, visible);
	}

	@Override
	public void run() {
		tracks.notifyAdapter();
		tracks.updateVisibility();
		if (flag) tracks.broadcastFavorite(title, visible ? 7 : 8);
	}

}
