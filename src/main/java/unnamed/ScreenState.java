/*
 * Holds one process-wide flag in a volatile static field, so a write on any thread is seen by the
 * others. It is not saved and starts false in every new process.
 */
package unnamed;

/**
 * Whether playback goes on while the screen is off. FloatServiceVideo pauses on
 * ACTION_SCREEN_OFF unless it is enabled.
 */
public class ScreenState {
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        ScreenState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
