package com.qualero.vibes;

import android.view.View;

/**
 * Click listener that forwards each click, with its ActPlayingList, to ActPlayingList.onListClick.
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
        ActPlayingList.onListClick(list, v);
    }
}
