package com.qualero.vibes;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Runnable that captures a Song and a Playlist for an ActFragment. It looks the song up in the
 * queue and builds the song menu on the UI thread (FragmentPlaybackTask).
 */
final class FragmentPairRunnable implements Runnable {
    private final ActFragment fragment;
    private final Song song;
    private final Playlist playlist;

    private FragmentPairRunnable(ActFragment fragment, Song song, Playlist playlist) {
        this.fragment = fragment;
        this.song = song;
        this.playlist = playlist;
    }

    public static Runnable create(ActFragment fragment, Song song, Playlist playlist) {
        return new FragmentPairRunnable(fragment, song, playlist);
    }

    @Override
    public void run() {
        boolean canAddQueue = fragment.playQueue.findSong(song.getId()) == null;
        boolean isCurrent = fragment.playQueue.isCurrentSong(song.getId());
        fragment.runOnUiThread(FragmentPlaybackTask.create(fragment, canAddQueue, isCurrent, playlist, song));
    }
}
