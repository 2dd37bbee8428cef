/*
 * Bottom sheet behavior whose dragging can be switched off. While swipeEnabled is false, touch
 * interception is refused before the superclass sees the event.
 */
package com.qualero.vibes.behavior;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BottomSheetBehaviorDB<V extends View> extends BottomSheetBehavior<V> {
    private boolean swipeEnabled = true;

    public BottomSheetBehaviorDB() {
    }

    public BottomSheetBehaviorDB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Allow swipe
     * @param swipeEnabled flag
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Because of the short-circuit, the superclass interception logic does not run at all
        // while swipe is disabled. Swipe is on by default.
        return swipeEnabled && super.onInterceptTouchEvent(parent, child, event);
    }
}
