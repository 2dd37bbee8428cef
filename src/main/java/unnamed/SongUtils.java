package unnamed;

import java.util.ArrayList;

public class SongUtils {

    /** Whether the list holds a song with the same id. */
    public static boolean containsSong(ArrayList<Song> songs, Song song) {
        if (songs == null || song == null || song.getId() == null) {
            return false;
        }
        for (Song item : songs) {
            if (item != null && song.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }
}
