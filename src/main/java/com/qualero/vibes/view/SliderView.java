/*
 * Keeps an integer value in 0..max and maps it linearly onto a track inset by the enlarged thumb
 * radius. onDraw paints the track, the filled part and the thumb from that value, and onTouchEvent
 * turns the finger's x position back into a value through moveTo. The dragging flag ties the two
 * paths together: it enlarges the thumb, makes setValue ignore outside updates, and marks the
 * touch whose release reports the value.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Horizontal seek slider: a thin track, the part up to the value filled in the progress colour,
 * and a round thumb. Touching or dragging moves the thumb; the listener hears the new value when
 * the finger lifts. setBackgroundColor colours the track rather than the whole view.
 */
public class SliderView extends View {

    /**
     * Receives the value chosen by the user, once per touch, on release.
     */
    public interface SliderPositionListener {
        void onPositionChanged(int value);
    }

    private static final float TRACK_DP = 3f;
    private static final float THUMB_DP = 7f;
    /**
     * While dragging, the thumb radius grows from 7 dp to 10.5 dp; measurement and the track
     * insets are always sized for the larger thumb.
     */
    private static final float PRESSED_SCALE = 1.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight;
    private final float thumbRadius;
    private int trackColor = Color.LTGRAY;
    private int progressColor = Color.DKGRAY;
    /**
     * Never below 1, so the division by max in onDraw never divides by zero.
     */
    private int max = 100;
    private int value;
    private boolean dragging;
    private SliderPositionListener listener;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackHeight = TRACK_DP * density;
        thumbRadius = THUMB_DP * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setMax(int max) {
        // Example: setMax(0) gives max 1, and a value of 50 followed by setMax(30) drops the value
        // to 30.
        this.max = Math.max(1, max);
        value = Math.min(value, this.max);
        invalidate();
    }

    /**
     * Ignored while the user drags the thumb, so a periodic update does not pull it from under
     * the finger.
     */
    public void setValue(int value) {
        if (!dragging) {
            applyValue(value);
        }
    }

    public void setOnValueChangedListener(SliderPositionListener listener) {
        this.listener = listener;
    }

    private void applyValue(int newValue) {
        // Example: with max 100, −5 becomes 0 and 250 becomes 100. A value that does not change
        // causes no redraw.
        int clamped = Math.max(0, Math.min(max, newValue));
        if (clamped != value) {
            value = clamped;
            invalidate();
        }
    }

    // The thumb may grow while pressed, so the track ends leave room for the larger thumb.
    private float trackStart() {
        return getPaddingLeft() + thumbRadius * PRESSED_SCALE;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius * PRESSED_SCALE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the pressed thumb: at density 2, 7 dp is 14 px, times 1.5 and then 2
        // gives 42 px plus padding. The width simply takes what the parent's spec offers.
        int height = Math.round(2 * thumbRadius * PRESSED_SCALE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = trackStart();
        float end = trackEnd();
        // A view narrower than the two thumb insets has no track to draw.
        if (end <= start) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - trackHeight / 2f;
        float bottom = centerY + trackHeight / 2f;
        // Example: a track from 21 to 221 px with value 25 of 100 puts the thumb's centre at 21 +
        // 200 × 25 / 100 = 71 px.
        float position = start + (end - start) * value / max;

        paint.setColor(trackColor);
        canvas.drawRect(start, top, end, bottom, paint);
        paint.setColor(progressColor);
        canvas.drawRect(start, top, position, bottom, paint);
        canvas.drawCircle(position, centerY, dragging ? thumbRadius * PRESSED_SCALE : thumbRadius, paint);
    }

    private void moveTo(float x) {
        float start = trackStart();
        float end = trackEnd();
        // Reverses the mapping in onDraw: x = 71 on that same track gives fraction 0.25 and value
        // 25. Touches past either end clamp to 0 or max, and a zero-length track yields 0.
        float fraction = end > start ? (x - start) / (end - start) : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        applyValue(Math.round(fraction * max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider declines the gesture from its first event, leaving it to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // dragging is set first, so the moveTo below, and any setValue during the drag,
                // see that a touch is in progress.
                dragging = true;
                setPressed(true);
                ViewParent parent = getParent();
                // Keeps a scrolling parent from taking over a horizontal drag.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    moveTo(event.getX());
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // The release position sets the final value before dragging clears.
                    // performClick then runs the click handling and accessibility event that
                    // overriding onTouchEvent would otherwise skip.
                    moveTo(event.getX());
                    dragging = false;
                    setPressed(false);
                    invalidate();
                    performClick();
                    if (listener != null) {
                        listener.onPositionChanged(value);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // An interrupted touch chooses nothing; the next setValue puts the thumb back.
                dragging = false;
                setPressed(false);
                invalidate();
                return true;
            }
            default:
                // Other actions, such as a second pointer going down, go to View's own handling.
                return super.onTouchEvent(event);
        }
    }
}
