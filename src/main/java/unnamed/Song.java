/*
 * Mutable model for one list row. The id, title and images are fixed at construction, while type
 * and favorite can change later. The favorite flag lives on the object, so every list holding the
 * same instance shares it. copy returns an independent object that carries both flags over.
 */
package unnamed;

/**
 * A row of the app's lists: a video, or in search results a playlist (type 2) or a channel
 * (type 3). Only videos are played, stored and marked as favourites.
 */
public class Song {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PLAYLIST = 2;
    public static final int TYPE_CHANNEL = 3;

    private String id;
    private String title;
    private String thumbnail;
    private String artworkUrl;
    /**
     * Defaults to a video. Search results set TYPE_PLAYLIST or TYPE_CHANNEL after construction.
     */
    private int type = TYPE_VIDEO;
    private boolean favorite;

    public Song(String id, String title, String thumbnail, String artworkUrl) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.artworkUrl = artworkUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /** The large image, shown on the player screen. */
    public String getArtworkUrl() {
        return artworkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Song copy() {
        Song song = new Song(id, title, thumbnail, artworkUrl);
        song.type = type;
        song.favorite = favorite;
        return song;
    }
}
