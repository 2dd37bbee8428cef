package com.qualero.vibes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds no state, so one shared instance serves every view. The touch result comes from
 * MainActivity.blockTouch.
 */
final class MenuTouchListener implements View.OnTouchListener {

	private static final MenuTouchListener INSTANCE = new MenuTouchListener();

	private MenuTouchListener() {}

	public static View.OnTouchListener instance() {
		return INSTANCE;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		return MainActivity.blockTouch(view, event);
	}

}
