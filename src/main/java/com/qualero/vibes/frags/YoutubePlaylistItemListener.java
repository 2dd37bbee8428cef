/*
 * Adapts an fYoutubePlaylist to the adapter's selection callback. The private constructor leaves
 * the static create factory as the only way to build one.
 */
package com.qualero.vibes.frags;

import unnamed.Song;
import unnamed.YoutubePlaylistAdapter;

/**
 * Forwards each selected song to fYoutubePlaylist.onItemClick on the held instance.
 */
final class YoutubePlaylistItemListener implements YoutubePlaylistAdapter.OnItemSelectedListener {
    private final fYoutubePlaylist fragment;

    private YoutubePlaylistItemListener(fYoutubePlaylist fragment) {
        this.fragment = fragment;
    }

    public static YoutubePlaylistAdapter.OnItemSelectedListener create(fYoutubePlaylist fragment) {
        return new YoutubePlaylistItemListener(fragment);
    }

    @Override
    public void onItemSelected(Song song) {
        this.fragment.onItemClick(song);

    }
}
