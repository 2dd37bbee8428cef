package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Calls onMorePlaylistsLoaded on the held fYoutubePlaylist with the list. The list is passed on as
 * received.
 */
final class YoutubePlaylistApplyRunnable implements Runnable {
    private final fYoutubePlaylist arg$1;
    private final ArrayList arg$2;

    private YoutubePlaylistApplyRunnable(fYoutubePlaylist arg1, ArrayList arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable create(fYoutubePlaylist arg0, ArrayList arg1) {
        return new YoutubePlaylistApplyRunnable(arg0, arg1);
    }

    @Override
    public void run() {
        this.arg$1.onMorePlaylistsLoaded(this.arg$2);

    }
}
