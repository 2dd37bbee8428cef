/*
 * Gives every instance a typeface loaded from the app's assets, applied from both constructors,
 * and skips the load when the layout editor renders the view.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView for icon glyphs: the icon strings hold symbols that the app's bundled font draws, so
 * every instance uses that font.
 */
public class MaterialDesignIconView extends AppCompatTextView {

    private static final String ICON_FONT = "fonts/Roboto-Regular.ttf";

    public MaterialDesignIconView(Context context) {
        super(context);
        applyIconFont(context);
    }

    public MaterialDesignIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    private void applyIconFont(Context context) {
        // The layout editor has no app assets to read.
        if (isInEditMode()) {
            return;
        }
        // Each construction reads the font file from assets again; nothing here caches the
        // Typeface between instances.
        setTypeface(Typeface.createFromAsset(context.getAssets(), ICON_FONT));
    }
}
