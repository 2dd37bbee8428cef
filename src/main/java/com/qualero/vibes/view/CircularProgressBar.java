/*
 * Draws a spinner whose whole state is derived from time. Every frame computes the elapsed
 * milliseconds since construction and turns them into a rotation (one turn per 1600 ms) and a
 * sweep cycle (1200 ms) in which the arc grows from 20° to 280° and shrinks back. onSizeChanged
 * fits the arc's bounds and stroke to the padded content square, and onDraw keeps asking for the
 * next frame until the view or its window is hidden. onVisibilityChanged then restarts the frames.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.qualero.vibes.R;

/**
 * Indeterminate spinner: an arc in the theme's accent colour that turns while its length grows
 * and shrinks. It redraws itself on every animation frame, but only while it is visible.
 */
public class CircularProgressBar extends View {

    private static final long ROTATION_DURATION = 1600L;
    private static final long SWEEP_DURATION = 1200L;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 280f;
    private static final int DEFAULT_SIZE_DP = 48;
    private static final int STROKE_DP = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Every frame measures elapsed time from this fixed start, so the arc's position depends only
     * on the clock and not on how many frames were drawn.
     */
    private final long startTime = AnimationUtils.currentAnimationTimeMillis();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // This stroke width is provisional; onSizeChanged replaces it once the view's size is
        // known.
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
        paint.setColor(resolveAccentColor(context));
    }

    private static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // value.data holds an ARGB colour only for a colour-int type. A value of any other
            // type, such as a colour state list file, falls back to dark grey.
            return value.data;
        }
        return Color.DKGRAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 48 dp, e.g. 144 px at density 3, plus padding. resolveSize lets an
        // exact spec, or a smaller at-most spec, override it.
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentWidth, contentHeight);
        // A small view gets a thinner stroke, so the ring never closes into a disc.
        float stroke = Math.min(STROKE_DP * getResources().getDisplayMetrics().density, diameter / 8f);
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the stroke's outer edge touches the content
        // square. Example: 200×100 px with no padding at density 3 gives a diameter of 100 and a
        // stroke of 12, so the oval spans 56..144 by 6..94.
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f + stroke / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f + stroke / 2f;
        oval.set(left, top, left + diameter - stroke, top + diameter - stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Padding as large as the view leaves an empty or inverted oval. In that case nothing is
        // drawn and no next frame is scheduled from here.
        if (oval.width() <= 0 || oval.height() <= 0) {
            return;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // Example: at elapsed 1800 ms, rotation is 200 × 360 / 1600 = 45°, cycle is 1, and phase
        // is 0.5.
        float rotation = (elapsed % ROTATION_DURATION) * 360f / ROTATION_DURATION;
        long cycle = elapsed / SWEEP_DURATION;
        float phase = (elapsed % SWEEP_DURATION) / (float) SWEEP_DURATION;
        // The arc grows with its tail fixed during the first half of a cycle and shrinks with its
        // head fixed during the second; each cycle starts where the last one left its tail.
        float linear = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
        // Cosine easing maps linear 0..1 onto 0..1 with slow ends. Linear 0.5 gives 0.5 and 0.25
        // gives about 0.15, so the sweep from that example (linear 1, eased 1) is 20 + 260 = 280°.
        float eased = (float) (1 - Math.cos(Math.PI * linear)) / 2f;
        float range = MAX_SWEEP - MIN_SWEEP;
        float sweep = MIN_SWEEP + range * eased;
        // Each finished cycle moves the tail on by 260°. In the example, start is 45 + 260 = 305°.
        float start = rotation + (cycle * range) % 360f;
        if (phase >= 0.5f) {
            // While shrinking, the tail advances by range × (1 − eased) and the sweep drops by the
            // same amount, so the head stays at tail + 280°.
            start += range * (1f - eased);
        }
        // The start angle is reduced to one turn. drawArc measures degrees clockwise from three
        // o'clock, and useCenter false draws only the stroked arc.
        canvas.drawArc(oval, start % 360f, sweep, false, paint);
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            // Posting the next redraw only while both the view and its window are visible is what
            // stops the frame loop when the spinner is hidden.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Drawing stopped while hidden; a redraw starts the frames again.
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
