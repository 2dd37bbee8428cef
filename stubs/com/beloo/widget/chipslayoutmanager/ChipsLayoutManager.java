// Stand-in for ChipsLayoutManager: lays chips out left to right in rows that wrap.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of chips. Items go left to right; the next item starts a new row when it does not fit the
 * width or the row already holds the maximum count. Within its row an item sits at the top,
 * centre or bottom (or is stretched to the row height) as the gravity resolver, or else the child
 * gravity, says. With STRATEGY_FILL_VIEW the free space of each row (of the last one only with
 * withLastRow(true)) is shared out by widening its items. Every item is laid out, so this suits
 * short lists; the content scrolls vertically when scrolling is enabled and it is taller than the
 * view.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Rows run horizontally; the only orientation this layout offers. */
    public static final int HORIZONTAL = 1;
    /** Items packed at the start of the row. */
    public static final int STRATEGY_DEFAULT = 1;
    /** Items widened so that the row fills the width. */
    public static final int STRATEGY_FILL_VIEW = 2;

    private final int childGravity;
    private final boolean scrollingEnabled;
    private final int maxViewsInRow;
    private final IChildGravityResolver gravityResolver;
    private final int rowStrategy;
    private final boolean strategyForLastRow;

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager(Builder builder) {
        childGravity = builder.childGravity;
        scrollingEnabled = builder.scrollingEnabled;
        maxViewsInRow = builder.maxViewsInRow;
        gravityResolver = builder.gravityResolver;
        rowStrategy = builder.rowStrategy;
        strategyForLastRow = builder.withLastRow;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int position = 0; position < itemCount; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthWithMargins(child);
            if (!row.isEmpty() && (rowWidth + width > available || row.size() >= maxViewsInRow)) {
                top += layoutRow(row, available - rowWidth, top, false);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, available - rowWidth, top, true);
        }
        contentHeight = top + getPaddingBottom();
        // Keeps the scroll position across relayouts, within the new content.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        offsetChildrenVertical(-scrollOffset);
    }

    /**
     * Places one row at top and returns its height.
     */
    private int layoutRow(List<View> row, int freeSpace, int top, boolean lastRow) {
        int rowHeight = 0;
        for (View child : row) {
            rowHeight = Math.max(rowHeight, heightWithMargins(child));
        }
        boolean fill = rowStrategy == STRATEGY_FILL_VIEW && freeSpace > 0 && (!lastRow || strategyForLastRow);
        int count = row.size();
        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = row.get(i);
            int extraWidth = fill ? freeSpace / count + (i < freeSpace % count ? 1 : 0) : 0;
            int gravity = verticalGravity(getPosition(child));
            if (extraWidth > 0 || gravity == Gravity.FILL_VERTICAL) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int height = gravity == Gravity.FILL_VERTICAL
                        ? rowHeight - getTopDecorationHeight(child) - getBottomDecorationHeight(child)
                                - params.topMargin - params.bottomMargin
                        : child.getMeasuredHeight();
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extraWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
            }
            int width = widthWithMargins(child);
            int height = heightWithMargins(child);
            int childTop = top;
            if (gravity == Gravity.CENTER_VERTICAL) {
                childTop += (rowHeight - height) / 2;
            } else if (gravity == Gravity.BOTTOM) {
                childTop += rowHeight - height;
            }
            layoutDecoratedWithMargins(child, left, childTop, left + width, childTop + height);
            left += width;
        }
        return rowHeight;
    }

    private int verticalGravity(int position) {
        int gravity = gravityResolver != null ? gravityResolver.getItemGravity(position) & Gravity.VERTICAL_GRAVITY_MASK : 0;
        if (gravity == 0) {
            gravity = childGravity & Gravity.VERTICAL_GRAVITY_MASK;
        }
        return gravity == 0 ? Gravity.TOP : gravity;
    }

    private int widthWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int heightWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!canScrollVertically() || getChildCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    /**
     * Collects the settings of a ChipsLayoutManager. Orientation and row strategy values this
     * layout cannot honour are refused rather than ignored.
     */
    public static final class Builder {

        private int childGravity = Gravity.TOP;
        private boolean scrollingEnabled = true;
        private int maxViewsInRow = Integer.MAX_VALUE;
        private IChildGravityResolver gravityResolver;
        private int rowStrategy = STRATEGY_DEFAULT;
        private boolean withLastRow;

        private Builder() {
        }

        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViews) {
            if (maxViews < 1) {
                throw new IllegalArgumentException("maxViewsInRow must be at least 1");
            }
            maxViewsInRow = maxViews;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setOrientation(int orientation) {
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("only HORIZONTAL (1) rows are supported, not " + orientation);
            }
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            if (strategy != STRATEGY_DEFAULT && strategy != STRATEGY_FILL_VIEW) {
                throw new IllegalArgumentException("row strategy must be STRATEGY_DEFAULT (1) or STRATEGY_FILL_VIEW (2), not " + strategy);
            }
            rowStrategy = strategy;
            return this;
        }

        /**
         * Whether the row strategy also applies to the last row.
         */
        public Builder withLastRow(boolean withLastRow) {
            this.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(this);
        }
    }
}
