/*
 * Holds a stored playlist's id and name, plus two lists filled by PlaylistManager: the song ids,
 * read or appended in order, and the Song rows. Both stay null until loadPlaylistDetails or
 * addPlaylist sets them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A playlist the user made. songIds keeps the stored order and songs the loaded rows.
 */
public class Playlist {
    /**
     * Fixed once made; PlaylistManager matches playlists by this id, not by object identity.
     */
    private final long id;
    private String name;
    private ArrayList<Song> songs;
    private ArrayList<String> songIds;

    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public ArrayList<String> getSongIds() {
        return songIds;
    }

    public void setSongIds(ArrayList<String> songIds) {
        this.songIds = songIds;
    }
}
