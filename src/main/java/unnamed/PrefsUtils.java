/*
 * Keeps the app's flags and the splash counter in one private SharedPreferences file, which is
 * looked up by name on every call, so any Context of the app reads the same values. Writes use
 * apply(): the in-memory values change at once and are saved to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and counters.
 */
public class PrefsUtils {
    private static final String PREFS = "vibes_prefs";
    private static final String KEY_RATED = "rated";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_SPLASH_COUNT = "splash_count";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isRated(Context context) {
        // Returns false until setRated has stored a value.
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    public static int getSplashCount(Context context) {
        // Returns zero until setSplashCount has stored a value.
        return prefs(context).getInt(KEY_SPLASH_COUNT, 0);
    }

    public static void setSplashCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_SPLASH_COUNT, count).apply();
    }
}
