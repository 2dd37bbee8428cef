package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Calls onFavoriteRemoved on the ActVideoPlayer with the Song captured at creation. Neither can
 * change afterwards.
 */
final class VideoReleaseCallback implements Callback {

	private final ActVideoPlayer player;
	private final Song loader;

	private VideoReleaseCallback(final ActVideoPlayer player, final Song loader) {
		this.player = player;
		this.loader = loader;
	}

	public static Callback create(final ActVideoPlayer player, final Song loader) {
		return new VideoReleaseCallback(player, loader);
	}

	@Override
	public void onCallback() {
		player.onFavoriteRemoved(loader);
	}

}
