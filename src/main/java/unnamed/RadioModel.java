/*
 * Immutable value for one catalogue entry. subRadios nests further RadioModel objects, so a
 * catalogue forms a tree.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A radio of the catalogue. Its id is a YouTube playlist id, whose videos are played.
 */
public class RadioModel {
    private final String id;
    private final String title;
    private final String thumbnail;
    /**
     * The list reference is kept as given, so later changes by its owner show through
     * getSubRadios.
     */
    private final ArrayList<RadioModel> subRadios;

    public RadioModel(String id, String title, String thumbnail, ArrayList<RadioModel> subRadios) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.subRadios = subRadios;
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

    /** The radios listed under this one, null or empty when there are none. */
    public ArrayList<RadioModel> getSubRadios() {
        return subRadios;
    }
}
