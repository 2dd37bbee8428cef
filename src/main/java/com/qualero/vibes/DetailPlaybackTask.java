package com.qualero.vibes;

/**
 * Captures two booleans and a title when created. When run, it passes them to
 * ActDetailTracks.access$6100 in the same order.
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
		ActDetailTracks.access$6100(tracks, flag, title, visible);
	}

}
