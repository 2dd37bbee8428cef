package com.qualero.vibes;

import unnamed.Callback;
import unnamed.Song;

/**
 * Callback that captures a list and a Song. When called, it forwards both to
 * ActPlayingList.onPlaylistAction.
 */
final class PlayingListActionCallback implements Callback {
    private final ActPlayingList list;
    private final Song callback;

    private PlayingListActionCallback(ActPlayingList list, Song callback) {
        this.list = list;
        this.callback = callback;
    }

    public static Callback create(ActPlayingList list, Song callback) {
        return new PlayingListActionCallback(list, callback);
    }

    @Override
    public void call() {
        ActPlayingList.onPlaylistAction(list, callback);
    }
}
