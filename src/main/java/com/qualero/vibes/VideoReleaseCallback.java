package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Calls onFavoriteRemoved on the ActVideoPlayer with the Song captured at creation. Neither can
 * change afterwards.
 */
final class VideoReleaseCallback implements Callback {

	private final ActVideoPlayer player;
	private final Song song;

	private VideoReleaseCallback(final ActVideoPlayer player, final Song song) {
		this.player = player;
		this.song = song;
	}

	public static Callback create(final ActVideoPlayer player, final Song song) {
		return new VideoReleaseCallback(player, song);
	}

	@Override
	public void onCallback() {
		player.onFavoriteRemoved(song);
	}

}
