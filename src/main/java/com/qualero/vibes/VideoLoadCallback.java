package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Calls ActVideoPlayer.access$5000 with the player and the Song captured at creation. Neither can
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
	public void call() {
		ActVideoPlayer.access$5000(player, loader);
	}

}
