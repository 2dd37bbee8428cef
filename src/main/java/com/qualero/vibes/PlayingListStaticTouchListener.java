package com.qualero.vibes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds no state, so a single shared instance serves every view. It consumes every touch.
 */
final class PlayingListStaticTouchListener implements View.OnTouchListener {
    private static final PlayingListStaticTouchListener INSTANCE = new PlayingListStaticTouchListener();

    private PlayingListStaticTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
