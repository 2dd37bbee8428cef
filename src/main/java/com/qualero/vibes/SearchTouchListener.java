package com.qualero.vibes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds no state, so one shared instance serves every view. Every touch is consumed, so none
 * reaches the views behind it.
 */
final class SearchTouchListener implements View.OnTouchListener {
    private static final SearchTouchListener INSTANCE = new SearchTouchListener();

    private SearchTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
