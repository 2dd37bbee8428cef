package com.qualero.vibes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener bound to one ActPlayingList. ActPlayingList.onListTouch decides whether each
 * event is consumed.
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
        return ActPlayingList.onListTouch(list, v, event);
    }
}
