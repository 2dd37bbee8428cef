// Stand-in for the EqualizerView library view: a few bars that bounce while music plays.
package eu.gsottbauer.equalizerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Arrays;

/**
 * Vertical bars standing on the bottom edge, in the theme's accent colour. animateBars() sets them
 * moving, each at its own pace, with a redraw every FRAME_MS while the view is attached; stopBars()
 * stops them at a low resting height. The redraws are timed messages rather than display frames,
 * so a paused test looper runs a bounded number of them for the time it advances.
 */
public class EqualizerView extends View {

    private static final int BAR_COUNT = 3;
    /** Radians per millisecond of each bar's swing. */
    private static final float[] SPEEDS = {0.0090f, 0.0067f, 0.0113f};
    private static final float[] PHASES = {0f, 1.7f, 3.1f};
    private static final float MIN_LEVEL = 0.15f;
    private static final float REST_LEVEL = 0.25f;
    private static final int DEFAULT_SIZE_DP = 24;
    private static final long FRAME_MS = 33L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BAR_COUNT];
    private boolean animating;
    private boolean attached;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (animating && attached) {
                updateLevels();
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        paint.setStyle(Paint.Style.FILL);
        Arrays.fill(levels, REST_LEVEL);
    }

    /**
     * Starts the bars moving. Calling it while they move changes nothing.
     */
    public void animateBars() {
        if (animating) {
            return;
        }
        animating = true;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        if (attached) {
            post(frame);
        }
    }

    /**
     * Stops the bars and lowers them to the resting height.
     */
    public void stopBars() {
        animating = false;
        removeCallbacks(frame);
        Arrays.fill(levels, REST_LEVEL);
        invalidate();
    }

    private void updateLevels() {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        for (int i = 0; i < BAR_COUNT; i++) {
            double swing = Math.abs(Math.sin(elapsed * SPEEDS[i] + PHASES[i]));
            levels[i] = MIN_LEVEL + (1f - MIN_LEVEL) * (float) swing;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (animating) {
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // Bars and the gaps between them share the width equally.
        float barWidth = contentWidth / (float) (2 * BAR_COUNT - 1);
        float bottom = getPaddingTop() + contentHeight;
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = getPaddingLeft() + 2 * i * barWidth;
            canvas.drawRect(left, bottom - contentHeight * levels[i], left + barWidth, bottom, paint);
        }
    }
}
