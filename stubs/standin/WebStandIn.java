/*
 * Web stand-in: answers, on 127.0.0.1, for the outside hosts the app calls - the YouTube Data
 * API v3, the search suggestion service, the YouTube thumbnail host and the app's catalogue
 * server - so the app can run and be tested without them. Not part of the app's behaviour.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside web hosts the app calls: the YouTube Data
 * API v3 (search, playlistItems, playlists, videos), the search suggestion service (toolbar XML),
 * the YouTube thumbnail host (solid-colour PNGs) and the app's catalogue server (home categories,
 * radios, trending keywords). Answers are computed from the request over a small data file
 * (stubs/standin/catalogue.json, or the file named by the system property
 * {@code vibes.standin.data}). Point the app at it with the system property
 * {@code vibes.host=http://127.0.0.1:<port>} (see unnamed.HttpFetcher).
 */
public class WebStandIn {
    public static final String DATA_PROPERTY = "vibes.standin.data";
    public static final String DEFAULT_DATA = "stubs/standin/catalogue.json";

    private static final String THUMBNAIL_URL = "https://i.ytimg.com/vi/%s/%s";

    private static HttpServer server;

    private final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<String, JSONObject> channels = new LinkedHashMap<>();
    private final JSONObject data;

    private WebStandIn(JSONObject data) throws JSONException {
        this.data = data;
        index(data.getJSONArray("videos"), videos);
        index(data.getJSONArray("playlists"), playlists);
        index(data.getJSONArray("channels"), channels);
    }

    private static void index(JSONArray array, Map<String, JSONObject> map) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            map.put(object.getString("id"), object);
        }
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = any free port) and returns its port. A second call
     * returns the port of the running server. Its threads are daemons.
     */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        final WebStandIn standIn;
        final HttpServer created;
        try {
            standIn = new WebStandIn(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in can't start (data " + path + ")", e);
        }
        created.createContext("/", standIn::handle);
        created.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "web-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        // The dispatcher thread takes the daemon state of the thread that starts it.
        Thread starter = new Thread(created::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
        return created.getAddress().getPort();
    }

    /** Starts the server (port from the first argument, default 8765) and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Web stand-in at http://127.0.0.1:" + port + " (run the app with -Dvibes.host=http://127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // The key and part parameters are never read, where the real YouTube Data API rejects
            // a request that lacks either.
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/youtube/v3/search")) {
                sendJson(exchange, search(params));
            } else if (path.equals("/youtube/v3/playlistItems")) {
                sendJson(exchange, playlistItems(params));
            } else if (path.equals("/youtube/v3/playlists")) {
                sendJson(exchange, playlists(params));
            } else if (path.equals("/youtube/v3/videos")) {
                sendJson(exchange, videoDetails(params));
            } else if (path.equals("/complete/search")) {
                send(exchange, 200, "text/xml; charset=UTF-8", suggestions(params).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/vi/") && path.split("/").length == 4) {
                String[] parts = path.split("/");
                // Every file name gets PNG bytes, even the .jpg names the snippets point to, where
                // the real thumbnail host serves JPEG images.
                send(exchange, 200, "image/png", thumbnail(parts[2], parts[3]));
            } else if (path.equals("/catalogue/home")) {
                sendJson(exchange, home());
            } else if (path.equals("/catalogue/radios")) {
                sendJson(exchange, radios());
            } else if (path.equals("/catalogue/trending")) {
                sendJson(exchange, new JSONObject().put("keywords", data.getJSONArray("keywords")));
            } else {
                sendJson(exchange, error(404, "notFound", "No such path: " + path));
            }
        } catch (ApiError e) {
            sendJson(exchange, error(e.code, e.reason, e.getMessage()));
        } catch (JSONException | RuntimeException e) {
            sendJson(exchange, error(500, "backendError", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ---- YouTube Data API v3

    /** search: matches every word of q against the titles of the kinds in type. */
    private JSONObject search(Map<String, String> params) throws JSONException, ApiError {
        String[] words = words(params.get("q"));
        // Results come in data-file order (videos, then channels, then playlists), where the real
        // search orders them by relevance by default.
        List<String> kinds = Arrays.asList(params.getOrDefault("type", "video,channel,playlist").split(","));
        List<JSONObject> found = new ArrayList<>();
        if (kinds.contains("video")) {
            for (JSONObject video : videos.values()) {
                if (matches(video.getString("title"), words)) found.add(searchResult("video", video.getString("id"), video));
            }
        }
        if (kinds.contains("channel")) {
            for (JSONObject channel : channels.values()) {
                if (matches(channel.getString("title"), words)) found.add(searchResult("channel", channel.getString("id"), channel));
            }
        }
        if (kinds.contains("playlist")) {
            for (JSONObject playlist : playlists.values()) {
                if (matches(playlist.getString("title"), words)) found.add(searchResult("playlist", playlist.getString("id"), playlist));
            }
        }
        return page("youtube#searchListResponse", found, params);
    }

    private JSONObject searchResult(String kind, String id, JSONObject item) throws JSONException {
        JSONObject ids = new JSONObject().put("kind", "youtube#" + kind).put(kind + "Id", id);
        String channelId = kind.equals("channel") ? id : item.getString("channel");
        return new JSONObject().put("kind", "youtube#searchResult").put("id", ids)
                .put("snippet", snippet(item.getString("title"), channelId, thumbnailId(kind, item)));
    }

    /** playlistItems: the videos of playlistId, in order. */
    private JSONObject playlistItems(Map<String, String> params) throws JSONException, ApiError {
        JSONObject playlist = playlists.get(params.get("playlistId"));
        if (playlist == null) throw new ApiError(404, "playlistNotFound", "Unknown playlistId");
        JSONArray ids = playlist.getJSONArray("videos");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject video = videos.get(ids.getString(i));
            if (video == null) continue;
            JSONObject snippet = snippet(video.getString("title"), playlist.getString("channel"), video.getString("id"))
                    .put("playlistId", playlist.getString("id")).put("position", i)
                    .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")));
            items.add(new JSONObject().put("kind", "youtube#playlistItem")
                    .put("id", playlist.getString("id") + "." + i).put("snippet", snippet));
        }
        return page("youtube#playlistItemListResponse", items, params);
    }

    /** playlists: the playlists of channelId. */
    private JSONObject playlists(Map<String, String> params) throws JSONException, ApiError {
        String channelId = params.get("channelId");
        // Only channelId is honoured, where the real playlists endpoint also takes id or mine as
        // its filter, so a request by id alone gets this 400 here.
        if (channelId == null) throw new ApiError(400, "missingRequiredParameter", "channelId is required");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject playlist : playlists.values()) {
            if (!channelId.equals(playlist.getString("channel"))) continue;
            items.add(new JSONObject().put("kind", "youtube#playlist").put("id", playlist.getString("id"))
                    .put("snippet", snippet(playlist.getString("title"), playlist.getString("channel"), thumbnailId("playlist", playlist)))
                    .put("contentDetails", new JSONObject().put("itemCount", playlist.getJSONArray("videos").length())));
        }
        return page("youtube#playlistListResponse", items, params);
    }

    /** videos: contentDetails.duration (ISO-8601) of each known id. */
    private JSONObject videoDetails(Map<String, String> params) throws JSONException, ApiError {
        if (!params.containsKey("id")) throw new ApiError(400, "missingRequiredParameter", "id is required");
        JSONArray items = new JSONArray();
        for (String id : params.get("id").split(",")) {
            JSONObject video = videos.get(id.trim());
            if (video == null) continue;
            items.put(new JSONObject().put("kind", "youtube#video").put("id", video.getString("id"))
                    .put("snippet", snippet(video.getString("title"), video.getString("channel"), video.getString("id")))
                    .put("contentDetails", new JSONObject().put("duration", isoDuration(video.getLong("duration")))));
        }
        return new JSONObject().put("kind", "youtube#videoListResponse").put("items", items)
                .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", items.length()));
    }

    /** One page of items after maxResults (default 5, at most 50) and pageToken. */
    private JSONObject page(String kind, List<JSONObject> all, Map<String, String> params) throws JSONException, ApiError {
        int max = 5;
        int offset = 0;
        try {
            if (params.containsKey("maxResults")) max = Math.max(0, Math.min(50, Integer.parseInt(params.get("maxResults"))));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "invalidParameter", "maxResults");
        }
        String token = params.get("pageToken");
        if (token != null && !token.isEmpty()) {
            offset = decodeToken(token);
            if (offset < 0 || offset > all.size()) throw new ApiError(400, "invalidPageToken", "Invalid pageToken");
        }
        int end = Math.min(all.size(), offset + max);
        JSONObject response = new JSONObject().put("kind", kind)
                .put("items", new JSONArray(all.subList(offset, end)))
                .put("pageInfo", new JSONObject().put("totalResults", all.size()).put("resultsPerPage", max));
        if (end < all.size() && max > 0) response.put("nextPageToken", encodeToken(end));
        return response;
    }

    private static String encodeToken(int offset) {
        return "SI" + Integer.toString(offset, 36).toUpperCase(Locale.ROOT) + "AA";
    }

    private static int decodeToken(String token) {
        if (!token.startsWith("SI") || !token.endsWith("AA") || token.length() < 5) return -1;
        try {
            return Integer.parseInt(token.substring(2, token.length() - 2), 36);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject snippet(String title, String channelId, String thumbnailId) throws JSONException {
        JSONObject channel = channels.get(channelId);
        JSONObject thumbnails = new JSONObject()
                .put("default", thumbnail(thumbnailId, "default.jpg", 120, 90))
                .put("medium", thumbnail(thumbnailId, "mqdefault.jpg", 320, 180))
                .put("high", thumbnail(thumbnailId, "hqdefault.jpg", 480, 360));
        // The description is always empty here, where the real API gives the item's own text.
        return new JSONObject().put("title", title).put("description", "").put("channelId", channelId)
                .put("channelTitle", channel != null ? channel.getString("title") : "").put("thumbnails", thumbnails);
    }

    private static JSONObject thumbnail(String id, String file, int width, int height) throws JSONException {
        return new JSONObject().put("url", String.format(THUMBNAIL_URL, id, file)).put("width", width).put("height", height);
    }

    /** The id whose thumbnail an item shows: a playlist shows its first video. */
    private static String thumbnailId(String kind, JSONObject item) throws JSONException {
        if (kind.equals("playlist")) {
            JSONArray ids = item.getJSONArray("videos");
            return ids.length() > 0 ? ids.getString(0) : item.getString("id");
        }
        return item.getString("id");
    }

    static String isoDuration(long seconds) {
        if (seconds <= 0) return "P0D";
        StringBuilder text = new StringBuilder("PT");
        // Hours are never folded into days, so 90000 seconds gives PT25H here, where the real API
        // writes a video of a day or more with a day part, as in P1DT1H.
        if (seconds >= 3600) text.append(seconds / 3600).append('H');
        if (seconds % 3600 >= 60) text.append(seconds % 3600 / 60).append('M');
        if (seconds % 60 > 0) text.append(seconds % 60).append('S');
        return text.toString();
    }

    // ---- suggestions

    /** The toolbar XML of the keywords and titles that start with q (at most 10). */
    private String suggestions(Map<String, String> params) throws JSONException {
        String query = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        LinkedHashSet<String> candidates = new LinkedHashSet<>();
        JSONArray keywords = data.getJSONArray("keywords");
        for (int i = 0; i < keywords.length(); i++) candidates.add(keywords.getString(i).toLowerCase(Locale.ROOT));
        for (Map<String, JSONObject> map : Arrays.asList(videos, playlists, channels)) {
            for (JSONObject item : map.values()) candidates.add(item.getString("title").toLowerCase(Locale.ROOT));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><toplevel>");
        int count = 0;
        for (String candidate : candidates) {
            if (count == 10) break;
            // Candidates are taken in data order (keywords first, then titles), not ranked by
            // popularity as the real suggestion service does.
            if (query.isEmpty() || !candidate.startsWith(query)) continue;
            xml.append("<CompleteSuggestion><suggestion data=\"").append(escapeXml(candidate)).append("\"/></CompleteSuggestion>");
            count++;
        }
        return xml.append("</toplevel>").toString();
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- catalogue

    /** Home categories; children are videos and playlists named by id in the data file. */
    private JSONObject home() throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray home = data.getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            JSONObject category = home.getJSONObject(i);
            JSONArray items = new JSONArray();
            JSONArray ids = category.getJSONArray("items");
            for (int j = 0; j < ids.length(); j++) {
                String id = ids.getString(j);
                JSONObject video = videos.get(id);
                JSONObject playlist = playlists.get(id);
                if (video != null) {
                    // No duration: the app asks the videos endpoint for it.
                    items.put(new JSONObject().put("id", id).put("type", "video").put("title", video.getString("title"))
                            .put("thumbnail", String.format(THUMBNAIL_URL, id, "mqdefault.jpg")));
                } else if (playlist != null) {
                    items.put(new JSONObject().put("id", id).put("type", "playlist").put("title", playlist.getString("title"))
                            .put("thumbnail", String.format(THUMBNAIL_URL, thumbnailId("playlist", playlist), "mqdefault.jpg"))
                            .put("videoCount", playlist.getJSONArray("videos").length()));
                }
            }
            categories.put(new JSONObject().put("id", category.getString("id")).put("title", category.getString("title"))
                    .put("seeMore", category.optBoolean("seeMore"))
                    .put("thumbnail", items.length() > 0 ? items.getJSONObject(0).getString("thumbnail") : JSONObject.NULL)
                    .put("items", items));
        }
        return new JSONObject().put("categories", categories);
    }

    /** Radios with their sub radios; each radio's id is its playlist's id. */
    private JSONObject radios() throws JSONException {
        return new JSONObject().put("radios", radioArray(data.getJSONArray("radios")));
    }

    private JSONArray radioArray(JSONArray source) throws JSONException {
        JSONArray radios = new JSONArray();
        for (int i = 0; source != null && i < source.length(); i++) {
            JSONObject radio = source.getJSONObject(i);
            JSONObject playlist = playlists.get(radio.getString("playlist"));
            if (playlist == null) continue;
            radios.put(new JSONObject().put("id", playlist.getString("id")).put("title", radio.getString("title"))
                    .put("thumbnail", String.format(THUMBNAIL_URL, thumbnailId("playlist", playlist), "mqdefault.jpg"))
                    .put("subRadios", radioArray(radio.optJSONArray("subRadios"))));
        }
        return radios;
    }

    // ---- thumbnails

    /** A PNG of one colour derived from the id, sized after the YouTube file name. */
    static byte[] thumbnail(String id, String file) throws IOException {
        int width = 320;
        int height = 180;
        if (file.startsWith("default")) {
            width = 120;
            height = 90;
        } else if (file.startsWith("hq")) {
            width = 480;
            height = 360;
        }
        int hash = id.hashCode() * 0x9E3779B1; // spreads ids that differ only in their last characters
        int rgb = (64 + (hash & 0x7f)) << 16 | (64 + ((hash >> 8) & 0x7f)) << 8 | (64 + ((hash >> 16) & 0x7f));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---- helpers

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                params.put(name, value);
            }
        }
        return params;
    }

    private static String[] words(String query) {
        String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        return text.isEmpty() ? new String[0] : text.split("\\s+");
    }

    private static boolean matches(String title, String[] words) {
        String text = title.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    private static JSONObject error(int code, String reason, String message) {
        try {
            // The entries in errors carry no domain field, which the real API's error entries
            // include.
            JSONObject error = new JSONObject().put("code", code).put("message", message)
                    .put("errors", new JSONArray().put(new JSONObject().put("reason", reason).put("message", message)));
            return new JSONObject().put("error", error);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        JSONObject error = body.optJSONObject("error");
        int code = error != null ? error.optInt("code", 500) : 200;
        send(exchange, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An error answered like the YouTube Data API's: {"error": {"code", "message", "errors"}}. */
    private static class ApiError extends Exception {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }
}
