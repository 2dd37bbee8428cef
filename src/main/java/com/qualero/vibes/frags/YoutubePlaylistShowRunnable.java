package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Calls onPlaylistsLoaded on the held fYoutubePlaylist with the list. The list is passed on as
 * received.
 */
final class YoutubePlaylistShowRunnable implements Runnable {
    private final fYoutubePlaylist fragment;
    private final ArrayList<Song> songs;

    private YoutubePlaylistShowRunnable(fYoutubePlaylist fragment, ArrayList<Song> songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    public static Runnable create(fYoutubePlaylist fragment, ArrayList<Song> songs) {
        return new YoutubePlaylistShowRunnable(fragment, songs);
    }

    @Override
    public void run() {
        this.fragment.onPlaylistsLoaded(this.songs);

    }
}
