package com.qualero.vibes.frags;

/**
 * Holds a fYoutubePlaylist and calls loadMorePlaylists on it when run. It keeps no
 * other state.
 */
final class YoutubePlaylistRefreshRunnable implements Runnable {
    private final fYoutubePlaylist arg$1;

    private YoutubePlaylistRefreshRunnable(fYoutubePlaylist arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable create(fYoutubePlaylist arg0) {
        return new YoutubePlaylistRefreshRunnable(arg0);
    }

    @Override
    public void run() {
        this.arg$1.loadMorePlaylists();

    }
}
