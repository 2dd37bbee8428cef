// Stand-in for Google Mobile Ads' AdSize: the banner size an AdView asks for.
package com.google.android.gms.ads;

/**
 * Banner size in dp. A negative width means the full width, a negative height one that depends
 * on the screen height (the smart banner).
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
