package com.qualero.vibes;

import java.util.ArrayList;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Runnable that captures an ActFragment, a Song, a list and a position at creation. When run, it
 * toasts that the song was added to the playlist at position - 1.
 */
final class FragmentListRunnable implements Runnable {
    private final ActFragment fragment;
    private final Song song;
    private final ArrayList<Playlist> playlists;
    private final int position;

    private FragmentListRunnable(ActFragment fragment, Song song, ArrayList<Playlist> playlists, int position) {
        this.fragment = fragment;
        this.song = song;
        this.playlists = playlists;
        this.position = position;
    }

    public static Runnable create(ActFragment fragment, Song song, ArrayList<Playlist> playlists, int position) {
        return new FragmentListRunnable(fragment, song, playlists, position);
    }

    @Override
    public void run() {
        fragment.showToast(String.format(fragment.getString(R.string.format_add_song_to_playlist), song.getTitle(), playlists.get(position - 1).getName()));
    }
}
