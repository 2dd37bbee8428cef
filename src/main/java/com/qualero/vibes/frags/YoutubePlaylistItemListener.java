package com.qualero.vibes.frags;

import unnamed.Song;
import unnamed.SongListAdapter;

/**
 * Forwards each selected song, together with the held fYoutubePlaylist, to
 * fYoutubePlaylist.access$5100.
 */
final class YoutubePlaylistItemListener implements SongListAdapter.OnItemSelectedListener {
    private final fYoutubePlaylist arg$1;

    private YoutubePlaylistItemListener(fYoutubePlaylist arg1) {
        this.arg$1 = arg1;
    }

    public static SongListAdapter.OnItemSelectedListener create(fYoutubePlaylist arg0) {
        return new YoutubePlaylistItemListener(arg0);
    }

    @Override
    public void onItemSelected(Song arg1) {
        fYoutubePlaylist.access$5100(this.arg$1, arg1);

    }
}
