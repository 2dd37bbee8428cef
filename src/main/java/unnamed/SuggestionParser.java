/*
 * Pulls each suggestion's data attribute out of an XML stream with Android's pull parser, ignoring
 * nesting. Any parse or I/O error yields null, so callers must tell null, meaning failure, apart
 * from an empty list, meaning no suggestions.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the suggestion service's toolbar XML:
 * {@code <toplevel><CompleteSuggestion><suggestion data="..."/></CompleteSuggestion>...</toplevel>}.
 */
public class SuggestionParser {

    /** The suggestions in their order, or null when the stream can't be read. Closes the stream. */
    public static ArrayList<String> parse(InputStream stream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The encoding comes from the XML declaration.
            parser.setInput(stream, null);
            ArrayList<String> suggestions = new ArrayList<>();
            // Every START_TAG named suggestion is taken in document order, whatever its parent.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "suggestion".equals(parser.getName())) {
                    String data = parser.getAttributeValue(null, "data");
                    // A missing attribute gives null, which isEmpty treats as empty, so missing
                    // and blank values are both skipped.
                    if (!StringUtils.isEmpty(data)) suggestions.add(data);
                }
            }
            return suggestions;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Runs on success and on failure, and a close error is dropped so it cannot
                // replace the result.
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
