package com.qualero.vibes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener bound to one ActPlayingList. Each touch closes the screen through
 * collapseOrFinish(true) and is consumed.
 */
final class PlayingListTouchListener implements View.OnTouchListener {
    private final ActPlayingList activity;

    private PlayingListTouchListener(ActPlayingList activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ActPlayingList activity) {
        return new PlayingListTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.collapseOrFinish(true);
        return true;
    }
}
