/*
 * Lets callers pass the divider drawable at construction. The constructor first builds the support
 * decoration for the given orientation, then setDrawable replaces its default divider with the
 * drawable passed in.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The support library's divider between list items, drawn with the given drawable.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        setDrawable(divider);
    }
}
