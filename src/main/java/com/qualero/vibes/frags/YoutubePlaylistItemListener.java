package com.qualero.vibes.frags;

import unnamed.Song;
import unnamed.YoutubePlaylistAdapter;

/**
 * Forwards each selected song to fYoutubePlaylist.onItemClick on the held instance.
 */
final class YoutubePlaylistItemListener implements YoutubePlaylistAdapter.OnItemSelectedListener {
    private final fYoutubePlaylist arg$1;

    private YoutubePlaylistItemListener(fYoutubePlaylist arg1) {
        this.arg$1 = arg1;
    }

    public static YoutubePlaylistAdapter.OnItemSelectedListener create(fYoutubePlaylist arg0) {
        return new YoutubePlaylistItemListener(arg0);
    }

    @Override
    public void onItemSelected(Song arg1) {
        this.arg$1.onItemClick(arg1);

    }
}
