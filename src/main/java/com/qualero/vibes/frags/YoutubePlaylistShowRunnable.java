package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Calls onPlaylistsLoaded on the held fYoutubePlaylist with the list. The list is passed on as
 * received.
 */
final class YoutubePlaylistShowRunnable implements Runnable {
    private final fYoutubePlaylist fragment;
    private final ArrayList songs;

    private YoutubePlaylistShowRunnable(fYoutubePlaylist fragment, ArrayList songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    public static Runnable create(fYoutubePlaylist fragment, ArrayList songs) {
        return new YoutubePlaylistShowRunnable(fragment, songs);
    }

    @Override
    public void run() {
        this.fragment.onPlaylistsLoaded(this.songs);

    }
}
