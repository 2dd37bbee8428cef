package com.qualero.vibes;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * Click listener that toggles the ActPlayingList sheet between expanded and collapsed.
 */
final class PlayingListClickListener implements View.OnClickListener {
    private final ActPlayingList list;

    private PlayingListClickListener(ActPlayingList list) {
        this.list = list;
    }

    public static View.OnClickListener create(ActPlayingList list) {
        return new PlayingListClickListener(list);
    }

    @Override
    public void onClick(View v) {
        if (list.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) list.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else if (list.sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) list.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
