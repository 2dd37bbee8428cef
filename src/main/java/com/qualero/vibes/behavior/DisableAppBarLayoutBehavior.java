/*
 * App bar behavior that refuses nested scrolls unless enabled, so the app bar does not react to
 * content scrolling while scrollEnabled is false.
 */
package com.qualero.vibes.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class DisableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Defaults to false, so scrolling stays off until setScrollEnabled(true) is called.
     */
    private boolean scrollEnabled;

    public DisableAppBarLayoutBehavior() {
        super();
    }

    public DisableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the scroll enabled
     * @param scrollEnabled flag
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Returning false means this behavior receives none of the later nested-scroll callbacks
        // for that gesture.
        return scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }
}
