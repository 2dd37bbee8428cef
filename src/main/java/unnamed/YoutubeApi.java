/*
 * Builds YouTube Data API request URLs, reads each answer as JSON and turns its items into Song
 * rows tagged with a list type. Both public calls differ only in URL and type, and fetch walks the
 * items through parseItem and thumbnailUrl and keeps the next page token. Callers page by passing
 * the last token back in until it comes back null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Calls to the YouTube Data API v3. Each returns one page of rows, or null when no answer came.
 */
public class YoutubeApi {
    static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * Searches for videos, playlists or channels (kind "video", "playlist" or "channel"). The
     * query must already be URL-encoded. Rows get type 1, 2 or 3 after the kind.
     */
    public static YoutubeResponse getItems(String key, String query, String kind, String pageToken, int maxResults) {
        // The kind and query are joined in as given, so the caller encodes the query; pageParams
        // encodes only the page token.
        String url = BASE_URL + "search?part=snippet&type=" + kind + "&q=" + query
                + pageParams(pageToken, maxResults) + "&key=" + key;
        // Any kind other than "playlist" or "channel", null included, maps to TYPE_VIDEO.
        int type = "playlist".equals(kind) ? Song.TYPE_PLAYLIST
                : "channel".equals(kind) ? Song.TYPE_CHANNEL : Song.TYPE_VIDEO;
        return fetch(url, type);
    }

    /**
     * Lists the videos of a playlist (path "playlistItems?", id = playlist id) or the playlists
     * of a channel (path "playlists?", id = channel id).
     */
    public static YoutubeResponse getListItems(String key, String path, String id, String pageToken, int maxResults) {
        // "playlistItems?" does not start with "playlists", because its ninth character is "I", so
        // it lists videos; "playlists?" lists a channel's playlists.
        boolean playlists = path.startsWith("playlists");
        // The path is joined straight to "part=", so it must end with "?".
        String url = BASE_URL + path + "part=snippet&" + (playlists ? "channelId=" : "playlistId=")
                + StringUtils.encode(id) + pageParams(pageToken, maxResults) + "&key=" + key;
        return fetch(url, playlists ? Song.TYPE_PLAYLIST : Song.TYPE_VIDEO);
    }

    private static String pageParams(String pageToken, int maxResults) {
        String params = "&maxResults=" + maxResults;
        // A null or empty token leaves the parameter out, which asks for the first page: a null
        // token with 20 gives "&maxResults=20".
        if (!StringUtils.isEmpty(pageToken)) params += "&pageToken=" + StringUtils.encode(pageToken);
        return params;
    }

    private static YoutubeResponse fetch(String url, int type) {
        JSONObject root = HttpFetcher.readJson(url);
        // A null JSON root gives a null response, which callers must tell apart from a response
        // whose isSuccess is false.
        if (root == null) return null;
        try {
            ArrayList<Song> songs = new ArrayList<>();
            JSONArray items = root.optJSONArray("items");
            // A missing items array gives an empty but successful page; rejected items are
            // skipped, so a page can hold fewer rows than maxResults.
            for (int i = 0; items != null && i < items.length(); i++) {
                Song song = parseItem(items.getJSONObject(i), type);
                if (song != null) songs.add(song);
            }
            String token = root.optString("nextPageToken", null);
            // An empty token counts as none, so paging stops.
            return new YoutubeResponse(true, StringUtils.isEmpty(token) ? null : token, songs);
        } catch (JSONException e) {
            // An entry that is not an object makes getJSONObject throw, and the whole page then
            // fails with no rows.
            return new YoutubeResponse(false, null, null);
        }
    }

    /** A search result, playlist item or playlist as a row; null when it has no id. */
    private static Song parseItem(JSONObject item, int type) {
        JSONObject snippet = item.optJSONObject("snippet");
        if (snippet == null) return null;
        String id;
        Object itemId = item.opt("id");
        // The object id check runs first: search results carry an object whose key is picked by
        // type, e.g. TYPE_CHANNEL reads "channelId".
        if (itemId instanceof JSONObject) {
            // search: {"kind": ..., "videoId" | "playlistId" | "channelId": ...}
            JSONObject ids = (JSONObject) itemId;
            id = ids.optString(type == Song.TYPE_PLAYLIST ? "playlistId"
                    : type == Song.TYPE_CHANNEL ? "channelId" : "videoId", null);
        } else if (snippet.optJSONObject("resourceId") != null) {
            // playlistItems: the item id names the entry, the video is the resource
            id = snippet.optJSONObject("resourceId").optString("videoId", null);
        } else {
            // This is reached only after resourceId is checked, so playlist entries never fall
            // back to their own entry id.
            id = item.optString("id", null);
        }
        if (StringUtils.isEmpty(id)) return null;
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        Song song = new Song(id, snippet.optString("title"),
                thumbnailUrl(thumbnails, "medium"), thumbnailUrl(thumbnails, "high"));
        song.setType(type);
        return song;
    }

    private static String thumbnailUrl(JSONObject thumbnails, String size) {
        if (thumbnails == null) return null;
        JSONObject thumbnail = thumbnails.optJSONObject(size);
        if (thumbnail == null) thumbnail = thumbnails.optJSONObject("default");
        return thumbnail != null ? thumbnail.optString("url", null) : null;
    }
}
