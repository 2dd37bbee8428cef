package com.qualero.vibes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener bound to one ActPlayingList. Each touch closes the screen through
 * collapseOrFinish(true) and is consumed.
 */
final class PlayingListTouchListener implements View.OnTouchListener {
    private final ActPlayingList list;

    private PlayingListTouchListener(ActPlayingList list) {
        this.list = list;
    }

    public static View.OnTouchListener create(ActPlayingList list) {
        return new PlayingListTouchListener(list);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        list.collapseOrFinish(true);
        return true;
    }
}
