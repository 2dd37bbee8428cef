package com.qualero.vibes;

/**
 * Runnable that calls updateProgress on the captured player when run.
 */
final class VideoStartTask implements Runnable {

	private final ActVideoPlayer player;

	private VideoStartTask(final ActVideoPlayer player) {
		this.player = player;
	}

	public static Runnable create(final ActVideoPlayer player) {
		return new VideoStartTask(player);
	}

	@Override
	public void run() {
		player.updateProgress();
	}

}
