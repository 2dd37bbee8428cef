package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Calls onFavoriteAdded on the ActVideoPlayer with the Song captured at creation. Neither can
 * change afterwards.
 */
final class VideoLoadCallback implements Callback {

	private final ActVideoPlayer player;
	private final Song loader;

	private VideoLoadCallback(final ActVideoPlayer player, final Song loader) {
		this.player = player;
		this.loader = loader;
	}

	public static Callback create(final ActVideoPlayer player, final Song loader) {
		return new VideoLoadCallback(player, loader);
	}

	@Override
	public void onCallback() {
		player.onFavoriteAdded(loader);
	}

}
