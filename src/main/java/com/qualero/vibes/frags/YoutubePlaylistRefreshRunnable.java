package com.qualero.vibes.frags;

/**
 * Holds a fYoutubePlaylist and calls loadMorePlaylists on it when run. It keeps no
 * other state.
 */
final class YoutubePlaylistRefreshRunnable implements Runnable {
    private final fYoutubePlaylist fragment;

    private YoutubePlaylistRefreshRunnable(fYoutubePlaylist fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(fYoutubePlaylist fragment) {
        return new YoutubePlaylistRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.loadMorePlaylists();

    }
}
