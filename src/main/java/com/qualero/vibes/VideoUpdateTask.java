package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling refreshFavoriteState on the ActVideoPlayer and Song fixed when this task was
 * created.
 */
final class VideoUpdateTask implements Runnable {

	private final ActVideoPlayer player;
	private final Song loader;

	private VideoUpdateTask(final ActVideoPlayer player, final Song loader) {
		this.player = player;
		this.loader = loader;
	}

	public static Runnable create(final ActVideoPlayer player, final Song loader) {
		return new VideoUpdateTask(player, loader);
	}

	@Override
	public void run() {
		player.refreshFavoriteState(loader);
	}

}
