package com.qualero.vibes.frags;

/**
 * Holds a fYoutubePlaylist and calls fYoutubePlaylist.loadPlaylists on it when run.
 */
final class YoutubePlaylistReloadRunnable implements Runnable {
    private final fYoutubePlaylist arg$1;

    private YoutubePlaylistReloadRunnable(fYoutubePlaylist arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable create(fYoutubePlaylist arg0) {
        return new YoutubePlaylistReloadRunnable(arg0);
    }

    @Override
    public void run() {
        this.arg$1.loadPlaylists();

    }
}
