package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Calls onMorePlaylistsLoaded on the held fYoutubePlaylist with the list. The list is passed on as
 * received.
 */
final class YoutubePlaylistApplyRunnable implements Runnable {
    private final fYoutubePlaylist fragment;
    private final ArrayList songs;

    private YoutubePlaylistApplyRunnable(fYoutubePlaylist fragment, ArrayList songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    public static Runnable create(fYoutubePlaylist fragment, ArrayList songs) {
        return new YoutubePlaylistApplyRunnable(fragment, songs);
    }

    @Override
    public void run() {
        this.fragment.onMorePlaylistsLoaded(this.songs);

    }
}
