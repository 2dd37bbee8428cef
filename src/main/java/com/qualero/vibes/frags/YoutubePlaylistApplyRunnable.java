package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Calls onMorePlaylistsLoaded on the held fYoutubePlaylist with the list. The list is passed on as
 * received.
 */
final class YoutubePlaylistApplyRunnable implements Runnable {
    private final fYoutubePlaylist fragment;
    private final ArrayList<Song> songs;

    private YoutubePlaylistApplyRunnable(fYoutubePlaylist fragment, ArrayList<Song> songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    public static Runnable create(fYoutubePlaylist fragment, ArrayList<Song> songs) {
        return new YoutubePlaylistApplyRunnable(fragment, songs);
    }

    @Override
    public void run() {
        this.fragment.onMorePlaylistsLoaded(this.songs);

    }
}
