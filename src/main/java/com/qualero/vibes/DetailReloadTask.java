package com.qualero.vibes;

/**
 * Runnable that loads the next remote page through ActDetailTracks.onLoadMore.
 */
final class DetailReloadTask implements Runnable {

	private final ActDetailTracks activity;

	private DetailReloadTask(final ActDetailTracks activity) {
		this.activity = activity;
	}

	public static Runnable create(final ActDetailTracks activity) {
		return new DetailReloadTask(activity);
	}

	@Override
	public void run() {
		activity.onLoadMore();
	}

}
