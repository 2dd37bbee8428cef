package com.qualero.vibes;

/**
 * Runnable that loads the next remote page through ActDetailTracks.onLoadMore.
 */
final class DetailReloadTask implements Runnable {

	private final ActDetailTracks tracks;

	private DetailReloadTask(final ActDetailTracks tracks) {
		this.tracks = tracks;
	}

	public static Runnable create(final ActDetailTracks tracks) {
		return new DetailReloadTask(tracks);
	}

	@Override
	public void run() {
		tracks.onLoadMore();
	}

}
