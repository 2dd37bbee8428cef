package com.qualero.vibes.frags;

/**
 * Holds a fYoutubePlaylist and calls fYoutubePlaylist.access$5200 on it when run. It keeps no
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
        fYoutubePlaylist.access$5200(this.arg$1);

    }
}
