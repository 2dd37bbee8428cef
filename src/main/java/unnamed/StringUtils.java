package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text also counts as empty, so "  " gives true.
        return text == null || text.trim().length() == 0;
    }

    /** URL-encodes text for a query parameter. */
    public static String encode(String text) {
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c". Every Java platform supports
            // UTF-8, so the catch is never reached.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
