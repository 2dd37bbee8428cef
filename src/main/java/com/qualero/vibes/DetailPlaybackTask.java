package com.qualero.vibes;

/**
 * Captures two booleans and a song id when created. When run, it redraws the list and, when
 * broadcast is set, broadcasts the favorite state (isFavorite: 7, otherwise 8) for that id.
 */
final class DetailPlaybackTask implements Runnable {

	private final ActDetailTracks tracks;
	private final boolean broadcast;
	private final String songId;
	private final boolean isFavorite;

	private DetailPlaybackTask(final ActDetailTracks tracks, final boolean broadcast, final String songId,
		final boolean isFavorite) {
		this.tracks = tracks;
		this.broadcast = broadcast;
		this.songId = songId;
		this.isFavorite = isFavorite;
	}

	public static Runnable create(final ActDetailTracks tracks, final boolean broadcast, final String songId,
		final boolean isFavorite) {
		return new DetailPlaybackTask(tracks, broadcast, songId, isFavorite);
	}

	@Override
	public void run() {
		tracks.notifyAdapter();
		tracks.updateVisibility();
		if (broadcast) tracks.broadcastFavorite(songId, isFavorite ? 7 : 8);
	}

}
