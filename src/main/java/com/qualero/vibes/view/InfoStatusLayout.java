/*
 * Builds a centred vertical column whose first two children are a bold 18 sp title and a 14 sp
 * explanation, both created in code before any children from a layout are added. Callers fill the
 * texts from string resource ids with setTitle and setInfo, and show or hide the whole block with
 * setStatusVisible.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred status message (a title above an explanation) shown in place of an empty or failed
 * list. It builds both text views itself, so a layout may declare it without children.
 */
public class InfoStatusLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView infoView;

    public InfoStatusLayout(Context context) {
        this(context, null);
    }

    public InfoStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // This is 16 dp in pixels, e.g. 48 at density 3. The title's bottom padding is half of it,
        // which keeps the two texts close together.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(padding, padding, padding, padding / 2);

        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        infoView.setPadding(padding, 0, padding, padding);
        // Reads the theme's secondary text colour; the array is recycled as soon as the value is
        // read. If the theme has no such colour, the info text keeps TextView's default colour.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary});
        ColorStateList secondary = a.getColorStateList(0);
        a.recycle();
        if (secondary != null) {
            infoView.setTextColor(secondary);
        }

        // Index 0 and 1, so children declared in a layout follow the message.
        addView(titleView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(infoView, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStatusVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden message takes no space in the parent's layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(int resTitle) {
        titleView.setText(resTitle);
    }

    public void setInfo(int resInfo) {
        infoView.setText(resInfo);
    }
}
