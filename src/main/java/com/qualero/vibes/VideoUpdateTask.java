package com.qualero.vibes;

import unnamed.Song;

/**
 * Runnable calling refreshFavoriteState on the ActVideoPlayer and Song fixed when this task was
 * created.
 */
final class VideoUpdateTask implements Runnable {

	private final ActVideoPlayer player;
	private final Song song;

	private VideoUpdateTask(final ActVideoPlayer player, final Song song) {
		this.player = player;
		this.song = song;
	}

	public static Runnable create(final ActVideoPlayer player, final Song song) {
		return new VideoUpdateTask(player, song);
	}

	@Override
	public void run() {
		player.refreshFavoriteState(song);
	}

}
