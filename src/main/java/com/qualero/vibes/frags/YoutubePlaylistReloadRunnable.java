/*
 * Instances come only from the static create factory, because the constructor is private. Each run
 * calls loadPlaylists again, so running one instance twice reloads twice.
 */
package com.qualero.vibes.frags;

/**
 * Holds a fYoutubePlaylist and calls fYoutubePlaylist.loadPlaylists on it when run.
 */
final class YoutubePlaylistReloadRunnable implements Runnable {
    private final fYoutubePlaylist fragment;

    private YoutubePlaylistReloadRunnable(fYoutubePlaylist fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(fYoutubePlaylist fragment) {
        return new YoutubePlaylistReloadRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.loadPlaylists();

    }
}
