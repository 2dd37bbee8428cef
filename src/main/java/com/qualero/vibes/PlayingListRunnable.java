package com.qualero.vibes;

import android.support.design.widget.BottomSheetBehavior;

/**
 * Runnable that collapses the stored list's sheet and makes it no longer hideable.
 */
final class PlayingListRunnable implements Runnable {
    private final ActPlayingList list;

    private PlayingListRunnable(ActPlayingList list) {
        this.list = list;
    }

    public static Runnable create(ActPlayingList list) {
        return new PlayingListRunnable(list);
    }

    @Override
    public void run() {
        list.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        list.sheetBehavior.setHideable(false);
    }
}
