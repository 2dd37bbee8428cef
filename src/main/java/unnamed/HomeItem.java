/*
 * Holds one catalogue entry. Its kind is fixed at construction and decides which fields matter:
 * categories carry children and the see-more flag, videos a duration, and playlists a video count.
 * The kind is read only through isCategory and isVideo, so a playlist is recognised as being
 * neither. The duration is the one field that can change after construction.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A row of the home catalogue: a category holding children, or a child that is a video or a
 * YouTube playlist. A playlist opened on its own is read back as the "community playlist".
 */
public class HomeItem {
    /**
     * Any kind other than 0 or 1 answers false to both isCategory and isVideo, the same as a
     * playlist.
     */
    public static final int KIND_CATEGORY = 0;
    public static final int KIND_VIDEO = 1;
    public static final int KIND_PLAYLIST = 2;

    private final int kind;
    private final String id;
    private final String title;
    private final String thumbnail;
    private final long videoCount;
    private final boolean seeMore;
    private final ArrayList<HomeItem> children;
    /**
     * Not final, unlike the other fields, so a length learned after the row was built can be
     * filled in through setDuration.
     */
    private long duration;

    public HomeItem(int kind, String id, String title, String thumbnail, long duration, long videoCount,
                    boolean seeMore, ArrayList<HomeItem> children) {
        this.kind = kind;
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.videoCount = videoCount;
        this.seeMore = seeMore;
        this.children = children;
    }

    /** A video id, a YouTube playlist id, or the catalogue's id of a category. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /** The children of a category, null for a video or a playlist. */
    public ArrayList<HomeItem> getChildren() {
        return children;
    }

    /** The length of a video in seconds, 0 when unknown. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The number of videos of a playlist, 0 when unknown. */
    public long getVideoCount() {
        return videoCount;
    }

    /** True for a category whose children have a page of their own. */
    public boolean hasSeeMore() {
        return seeMore;
    }

    public boolean isCategory() {
        return kind == KIND_CATEGORY;
    }

    public boolean isVideo() {
        return kind == KIND_VIDEO;
    }

    /** The video as a row to play. */
    public Song toSong() {
        // The thumbnail is passed for both image arguments, and the kind is not checked, so a
        // category or playlist also yields a Song carrying its id.
        return new Song(id, title, thumbnail, thumbnail);
    }
}
