package com.qualero.vibes;

import android.view.View;

/**
 * Click listener that holds one ActDetailTracks and plays its whole list from the first track, or
 * shows a toast when it is empty.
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
        if (tracks.tracks != null && tracks.tracks.size() > 0) tracks.playSongs(tracks.tracks.get(0), tracks.tracks);
        else tracks.showToast(R.string.info_no_song_play);
    }
}
