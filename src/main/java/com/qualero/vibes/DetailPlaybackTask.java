package com.qualero.vibes;

/**
 * Captures two booleans and a song id when created. When run, it redraws the list and, when
 * broadcast is set, broadcasts the favorite state (isFavorite: 7, otherwise 8) for that id.
 */
final class DetailPlaybackTask implements Runnable {

	private final ActDetailTracks activity;
	private final boolean broadcast;
	private final String songId;
	private final boolean isFavorite;

	private DetailPlaybackTask(final ActDetailTracks activity, final boolean broadcast, final String songId,
		final boolean isFavorite) {
		this.activity = activity;
		this.broadcast = broadcast;
		this.songId = songId;
		this.isFavorite = isFavorite;
	}

	public static Runnable create(final ActDetailTracks activity, final boolean broadcast, final String songId,
		final boolean isFavorite) {
		return new DetailPlaybackTask(activity, broadcast, songId, isFavorite);
	}

	@Override
	public void run() {
		activity.notifyAdapter();
		activity.updateVisibility();
		if (broadcast) activity.broadcastFavorite(songId, isFavorite ? 7 : 8);
	}

}
