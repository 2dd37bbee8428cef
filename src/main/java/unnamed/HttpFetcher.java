/*
 * Performs plain GET requests for the rest of the app. openStream rewrites the URL through
 * redirect, opens it with fixed timeouts and hands back the body only for status 200, and readJson
 * drains that stream into a JSON object. Every failure comes back as null rather than an
 * exception: a malformed URL, a refused connection, a non-200 answer or an unparsable body.
 * Callers therefore only test for null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one place the app opens network connections. The system property {@code vibes.host}
 * (e.g. {@code http://127.0.0.1:8765}) replaces every URL's scheme, host and port, keeping its
 * path and query, so all outside hosts can be pointed at one local server. Unset, the real hosts
 * are used.
 */
public class HttpFetcher {
    public static final String HOST_PROPERTY = "vibes.host";

    /**
     * In milliseconds: 10 seconds to connect, 15 seconds between reads of the body.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Opens a GET request and returns its body, or null when the request fails or the answer is
     * not HTTP 200. The caller closes the stream.
     */
    public static InputStream openStream(String url) {
        if (StringUtils.isEmpty(url)) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("GET");
            // The connection is dropped here because no stream is returned for the caller to
            // close.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        } catch (IOException | RuntimeException e) {
            if (connection != null) connection.disconnect();
            return null;
        }
    }

    /** The body of a GET request as a JSON object, or null on failure. */
    static JSONObject readJson(String url) {
        InputStream stream = openStream(url);
        if (stream == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) out.write(buffer, 0, count);
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            // Runs on success and on failure alike, so the stream opened above is closed in every
            // case.
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The URL with its scheme, host and port replaced by {@code vibes.host} when that is set. */
    static String redirect(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (StringUtils.isEmpty(host)) return url;
        // Trailing slashes are dropped next, so the joined URL has exactly one slash before the
        // path.
        host = host.trim();
        while (host.endsWith("/")) host = host.substring(0, host.length() - 1);
        int start = url.indexOf("://");
        if (start < 0) return url;
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) end++;
        String rest = url.substring(end);
        // A rest that starts with a query or hash, or is empty, gets a slash in front.
        return host + (rest.startsWith("/") ? rest : "/" + rest);
    }
}
