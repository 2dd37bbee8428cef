/*
 * Fetches JSON through HttpFetcher.readJson and turns it into keyword lists, HomeItem trees,
 * RadioModel trees or a video length. Each public method builds a URL, reads one JSONObject, and
 * returns null (or -1 for fetchDetails) when nothing came back or the expected array is missing.
 * getHomeItems and getRadios also turn a JSONException from a required field or a malformed entry
 * into null for the whole result, so callers never get a partly built list. fetchDetails reads
 * contentDetails.duration and passes it to parseDuration, which matches it against ISO_DURATION.
 * Only constants are shared, so the methods can be called in any order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calls to the app's catalogue server (home categories, radios, trending keywords) and the
 * video details of the YouTube Data API. Each returns null on failure.
 */
public class ApiClient {
    /**
     * The catalogue server. Its address is not known: set it here to the real catalogue, or
     * point every host at a local server with the {@code vibes.host} property (HttpFetcher).
     */
    public static final String CATALOGUE_URL = "http://catalogue.invalid/catalogue/";

    /** The YouTube Data API key, a placeholder like the one the screens pass. */
    private static final String API_KEY = "api_key";

    /**
     * Groups 1 to 4 capture days, hours, minutes and seconds, each optional, so "P" or "PT" alone
     * match and give 0. Weeks, years, months or fractional seconds such as PT1.5S do not match, so
     * they give -1.
     */
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    /** The trending search keywords: {"keywords": ["..."]}. */
    public static ArrayList<String> getTrendingKeywords() {
        JSONObject root = HttpFetcher.readJson(CATALOGUE_URL + "trending");
        if (root == null) return null;
        JSONArray array = root.optJSONArray("keywords");
        if (array == null) return null;
        ArrayList<String> keywords = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String keyword = array.optString(i);
            // Missing or empty entries are skipped, so the list can be shorter than the array; an
            // empty array gives an empty list, not null.
            if (!StringUtils.isEmpty(keyword)) keywords.add(keyword);
        }
        return keywords;
    }

    /**
     * The home categories: {"categories": [{"id", "title", "thumbnail", "seeMore", "items":
     * [{"id", "title", "thumbnail", "type": "video"|"playlist", "duration", "videoCount"}]}]}.
     */
    public static ArrayList<HomeItem> getHomeItems() {
        JSONObject root = HttpFetcher.readJson(CATALOGUE_URL + "home");
        if (root == null) return null;
        JSONArray categories = root.optJSONArray("categories");
        if (categories == null) return null;
        try {
            ArrayList<HomeItem> result = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                // getJSONObject throws when an entry is not an object, which sends control to the
                // catch and drops every category, not just this one.
                JSONObject category = categories.getJSONObject(i);
                ArrayList<HomeItem> children = new ArrayList<>();
                JSONArray items = category.optJSONArray("items");
                // A category without an items array gets an empty children list rather than null.
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    // Any type other than "playlist", including a missing one, is treated as a
                    // video.
                    int kind = "playlist".equals(item.optString("type")) ? HomeItem.KIND_PLAYLIST : HomeItem.KIND_VIDEO;
                    // Only id is required: getString throws when it is missing. Title defaults to
                    // "", thumbnail to null, and duration and videoCount to 0.
                    children.add(new HomeItem(kind, item.getString("id"), item.optString("title"),
                            item.optString("thumbnail", null), item.optLong("duration"),
                            item.optLong("videoCount"), false, null));
                }
                // The category is added after its children are built. Its id uses optString, so a
                // missing id becomes "" instead of failing; duration and count are always 0.
                result.add(new HomeItem(HomeItem.KIND_CATEGORY, category.optString("id"), category.optString("title"),
                        category.optString("thumbnail", null), 0, 0, category.optBoolean("seeMore"), children));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The radios: {"radios": [{"id" (a YouTube playlist id), "title", "thumbnail",
     * "subRadios": [...]}]}.
     */
    public static ArrayList<RadioModel> getRadios() {
        JSONObject root = HttpFetcher.readJson(CATALOGUE_URL + "radios");
        if (root == null) return null;
        try {
            return parseRadios(root.optJSONArray("radios"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Recurses into each radio's subRadios, so the depth follows the JSON nesting. A radio without
     * subRadios gets null, not an empty list, and a missing top-level array makes getRadios return
     * null.
     */
    private static ArrayList<RadioModel> parseRadios(JSONArray array) throws JSONException {
        if (array == null) return null;
        ArrayList<RadioModel> radios = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject radio = array.getJSONObject(i);
            radios.add(new RadioModel(radio.getString("id"), radio.optString("title"),
                    radio.optString("thumbnail", null), parseRadios(radio.optJSONArray("subRadios"))));
        }
        return radios;
    }

    /**
     * Asks the YouTube Data API for a video item's length. With update true it is stored in the
     * item. Returns the length in seconds, or -1 when the item is no video or nothing came back.
     */
    public static long fetchDetails(HomeItem item, boolean update) {
        // Returns before any network call when there is nothing to look up.
        if (item == null || !item.isVideo()) return -1;
        JSONObject root = HttpFetcher.readJson(YoutubeApi.BASE_URL + "videos?part=contentDetails&id="
                + StringUtils.encode(item.getId()) + "&key=" + API_KEY);
        JSONArray items = root != null ? root.optJSONArray("items") : null;
        // An unknown id comes back as an empty items array, which also gives -1.
        if (items == null || items.length() == 0) return -1;
        JSONObject video = items.optJSONObject(0);
        JSONObject details = video != null ? video.optJSONObject("contentDetails") : null;
        long duration = parseDuration(details != null ? details.optString("duration") : null);
        // Unreadable or missing duration text gives -1, so the item is left untouched.
        if (duration < 0) return -1;
        // The item is changed only when update is true; the length is returned either way.
        if (update) item.setDuration(duration);
        return duration;
    }

    /** An ISO-8601 duration such as PT1H2M3S in seconds, -1 when it can't be read. */
    static long parseDuration(String text) {
        if (StringUtils.isEmpty(text)) return -1;
        Matcher matcher = ISO_DURATION.matcher(text);
        if (!matcher.matches()) return -1;
        long seconds = 0;
        // Each unit lines up with a pattern group: group 1 days, 2 hours, 3 minutes, 4 seconds.
        // PT1H2M3S gives 3600 + 120 + 3 = 3723, and P1DT30S gives 86400 + 30 = 86430.
        long[] units = {86400, 3600, 60, 1};
        for (int i = 0; i < units.length; i++) {
            String group = matcher.group(i + 1);
            if (group != null) seconds += Long.parseLong(group) * units[i];
        }
        return seconds;
    }
}
