/*
 * Wraps an activity in a weak reference and reports whether it can still take an image.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Ties an image load to an activity: the image is set only while that activity is alive.
 */
public class ImageLoadCallback {
    /**
     * Weak, so a pending load does not hold the activity in memory; once the activity is
     * collected, isActive answers false.
     */
    private final WeakReference<Activity> activity;

    public ImageLoadCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** False once the activity is finishing or destroyed. */
    public boolean isActive() {
        Activity current = activity.get();
        return current != null && !current.isFinishing() && !current.isDestroyed();
    }
}
