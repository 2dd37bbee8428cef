package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Calls onPlaylistsLoaded on the held fYoutubePlaylist with the list. The list is passed on as
 * received.
 */
final class YoutubePlaylistShowRunnable implements Runnable {
    private final fYoutubePlaylist arg$1;
    private final ArrayList arg$2;

    private YoutubePlaylistShowRunnable(fYoutubePlaylist arg1, ArrayList arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable create(fYoutubePlaylist arg0, ArrayList arg1) {
        return new YoutubePlaylistShowRunnable(arg0, arg1);
    }

    @Override
    public void run() {
        this.arg$1.onPlaylistsLoaded(this.arg$2);

    }
}
