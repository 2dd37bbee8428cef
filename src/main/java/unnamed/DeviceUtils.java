/*
 * Static Android helpers: a connectivity check, hiding the soft keyboard, and a digest of the
 * app's signing certificates. Each helper handles a missing system service by returning false or
 * doing nothing instead of failing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;

public class DeviceUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // With no active network, or none connected, the check returns false.
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The Base64 SHA-1 of the app's signing certificate, empty when it can't be read. */
    public static String getHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder keys = new StringBuilder();
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // "SHA" names SHA-1. A new digest is made for each signature, and with several
                    // signatures their Base64 strings are joined with no separator.
                    MessageDigest digest = MessageDigest.getInstance("SHA");
                    digest.update(signature.toByteArray());
                    keys.append(Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
                }
            }
            return keys.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
