package com.qualero.vibes;

import android.support.design.widget.BottomSheetBehavior;

/**
 * Runnable that collapses the stored activity's sheet and makes it no longer hideable.
 */
final class PlayingListRunnable implements Runnable {
    private final ActPlayingList activity;

    private PlayingListRunnable(ActPlayingList activity) {
        this.activity = activity;
    }

    public static Runnable create(ActPlayingList activity) {
        return new PlayingListRunnable(activity);
    }

    @Override
    public void run() {
        activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        activity.sheetBehavior.setHideable(false);
    }
}
