/*
 * Persists the two playback switches as booleans in a private preferences file; both default to
 * false until first set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored repeat and shuffle modes. FloatServiceVideo reads them to choose the next song.
 */
public class PlaybackModes {
    private static final String PREFS = "vibes_playback";
    private static final String KEY_REPEAT = "repeat";
    private static final String KEY_SHUFFLE = "shuffle";

    private static SharedPreferences prefs(Context context) {
        // Fetched on each call; Android returns the same shared instance for a given name within a
        // process.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** With repeat the queue starts again after its last song. */
    public static boolean isRepeat(Context context) {
        return prefs(context).getBoolean(KEY_REPEAT, false);
    }

    public static void setRepeat(Context context, boolean repeat) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // immediate read already sees the new mode.
        prefs(context).edit().putBoolean(KEY_REPEAT, repeat).apply();
    }

    /** With shuffle the next and previous songs are random other queued songs. */
    public static boolean isShuffle(Context context) {
        return prefs(context).getBoolean(KEY_SHUFFLE, false);
    }

    public static void setShuffle(Context context, boolean shuffle) {
        prefs(context).edit().putBoolean(KEY_SHUFFLE, shuffle).apply();
    }
}
