package com.qualero.vibes;

/**
 * Runnable that calls ActDetailTracks.access$5900 with the tracks object captured at creation.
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
		ActDetailTracks.access$5900(tracks);
	}

}
