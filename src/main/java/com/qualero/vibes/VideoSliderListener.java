package com.qualero.vibes;

import com.qualero.vibes.view.SliderView;

/**
 * Passes each slider position, unchanged, to ActVideoPlayer.seekTo on the player captured at
 * creation.
 */
final class VideoSliderListener implements SliderView.SliderPositionListener {

	private final ActVideoPlayer player;

	private VideoSliderListener(final ActVideoPlayer player) {
		this.player = player;
	}

	public static SliderView.SliderPositionListener create(final ActVideoPlayer player) {
		return new VideoSliderListener(player);
	}

	@Override
	public void onPositionChanged(final int position) {
		player.seekTo(position);
	}

}
