/*
 * Holds one result page, set once by the constructor: a success flag, the next page token and the
 * rows.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One page of YouTube Data API results as rows of the app's lists.
 */
public class YoutubeResponse {
    private final boolean success;
    private final String nextPageToken;
    /**
     * YoutubeApi builds failed pages with null here, so check isSuccess before reading the rows.
     */
    private final ArrayList<Song> songs;

    public YoutubeResponse(boolean success, String nextPageToken, ArrayList<Song> songs) {
        this.success = success;
        this.nextPageToken = nextPageToken;
        this.songs = songs;
    }

    /** True when the server answered HTTP 200 and the answer was parsed. */
    public boolean isSuccess() {
        return success;
    }

    /** The token of the next page, null when this is the last one. */
    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
