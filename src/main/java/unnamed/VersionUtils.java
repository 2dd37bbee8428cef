/*
 * Static checks that report whether the running device's API level reaches KitKat or Marshmallow.
 */
package unnamed;

import android.os.Build;

public class VersionUtils {

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
