package com.qualero.vibes;

import android.view.View;

/**
 * Click listener that holds one ActDetailTracks and plays its whole list from the first track, or
 * shows a toast when it is empty.
 */
final class DetailTracksClickListener implements View.OnClickListener {
    private final ActDetailTracks activity;

    private DetailTracksClickListener(ActDetailTracks activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ActDetailTracks activity) {
        return new DetailTracksClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        if (activity.tracks != null && activity.tracks.size() > 0) activity.playSongs(activity.tracks.get(0), activity.tracks);
        else activity.showToast(R.string.info_no_song_play);
    }
}
