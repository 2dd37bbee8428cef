package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Calls onFavoriteAdded on the ActVideoPlayer with the Song captured at creation. Neither can
 * change afterwards.
 */
final class VideoLoadCallback implements Callback {

	private final ActVideoPlayer player;
	private final Song song;

	private VideoLoadCallback(final ActVideoPlayer player, final Song song) {
		this.player = player;
		this.song = song;
	}

	public static Callback create(final ActVideoPlayer player, final Song song) {
		return new VideoLoadCallback(player, song);
	}

	@Override
	public void onCallback() {
		player.onFavoriteAdded(song);
	}

}
