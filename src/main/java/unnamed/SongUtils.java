/*
 * Matches songs by id, not by object identity or equals, so a copy matches its original.
 */
package unnamed;

import java.util.ArrayList;

public class SongUtils {

    /** Whether the list holds a song with the same id. */
    public static boolean containsSong(ArrayList<Song> songs, Song song) {
        return song != null && indexOf(songs, song.getId()) >= 0;
    }

    /** The position of the first song with that id, or -1. */
    static int indexOf(ArrayList<Song> songs, String id) {
        // A null list or null id gives -1. Null entries are skipped, and when ids repeat the first
        // match wins.
        if (songs != null && id != null) {
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (song != null && id.equals(song.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
