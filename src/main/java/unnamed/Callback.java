/*
 * Declares a single parameterless method, so a lambda can serve as the hook.
 */
package unnamed;

/**
 * A no-argument completion hook: dialog buttons, playlist and history changes, ads.
 */
public interface Callback {
    void onCallback();
}
