package com.qualero.vibes;

import android.view.View;

/**
 * Click listener that holds one ActDetailTracks and forwards each click to
 * ActDetailTracks.onTracksClick.
 */
final class DetailTracksClickListener implements View.OnClickListener {
    private final ActDetailTracks tracks;

    private DetailTracksClickListener(ActDetailTracks tracks) {
        this.tracks = tracks;
    }

    public static View.OnClickListener create(ActDetailTracks tracks) {
        return new DetailTracksClickListener(tracks);
    }

    @Override
    public void onClick(View v) {
        ActDetailTracks.onTracksClick(tracks, v);
    }
}
