/*
 * Binds one tap target to the playing-list sheet.
 */
package com.qualero.vibes;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * Click listener that toggles the ActPlayingList sheet between expanded and collapsed.
 */
final class PlayingListClickListener implements View.OnClickListener {
    private final ActPlayingList activity;

    private PlayingListClickListener(ActPlayingList activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ActPlayingList activity) {
        return new PlayingListClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Only the expanded and collapsed states are switched; while the sheet is dragging,
        // settling or hidden, a tap does nothing.
        if (activity.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else if (activity.sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) activity.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
