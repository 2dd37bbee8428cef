package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Calls ActVideoPlayer.access$5200 with the player and the Song captured at creation. Neither can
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
	public void call() {
		ActVideoPlayer.access$5200(player, loader);
	}

}
