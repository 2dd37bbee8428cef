package com.qualero.vibes;

import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import java.util.ArrayList;

import unnamed.Song;

/**
 * Runnable that captures an ActFragment, a list and a Song. When run, a copy of the list becomes
 * the queue, the Song the current song, and PLAY is sent to the service.
 */
final class FragmentListUpdateRunnable implements Runnable {
    private final ActFragment fragment;
    private final ArrayList<Song> songs;
    private final Song song;

    private FragmentListUpdateRunnable(ActFragment fragment, ArrayList<Song> songs, Song song) {
        this.fragment = fragment;
        this.songs = songs;
        this.song = song;
    }

    public static Runnable create(ActFragment fragment, ArrayList<Song> songs, Song song) {
        return new FragmentListUpdateRunnable(fragment, songs, song);
    }

    @Override
    public void run() {
        fragment.playQueue.setSongs((ArrayList<Song>) songs.clone());
        fragment.playQueue.setCurrentSong(song);
        fragment.sendServiceAction(FloatServiceVideo.ACTION_PLAY);
    }
}
