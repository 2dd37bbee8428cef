/*
 * Gates both of ViewPager's touch entry points with pagingEnabled, which starts true and can be
 * changed at any time.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe between pages can be switched off. setCurrentItem still changes the page
 * when swiping is off.
 */
public class ViewPagerDB extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerDB(Context context) {
        super(context);
    }

    public ViewPagerDB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, false leaves the touches to the page's children instead of claiming
        // them for a swipe, and the && skips the super call entirely.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
