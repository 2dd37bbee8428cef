// Stand-in for ChipsLayoutManager: lays chips out left to right in rows that wrap.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of chips. Items go left to right; the next item starts a new row when it does not fit the
 * width or the row already holds the maximum count. Every item sits at the top of its row, and
 * the free space of each row (of the last one only with withLastRow(true)) is shared out by
 * widening its items. The app's one configuration (top gravity, a LEFT resolver, fill-view rows)
 * is the only one laid out: the other settings are taken and not read. Every item is laid out, so
 * this suits short lists; the content scrolls vertically when scrolling is enabled and it is
 * taller than the view.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private final boolean scrollingEnabled;
    private final int maxViewsInRow;
    private final boolean strategyForLastRow;

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager(Builder builder) {
        scrollingEnabled = builder.scrollingEnabled;
        maxViewsInRow = builder.maxViewsInRow;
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
        boolean fill = freeSpace > 0 && (!lastRow || strategyForLastRow);
        int count = row.size();
        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = row.get(i);
            int extraWidth = fill ? freeSpace / count + (i < freeSpace % count ? 1 : 0) : 0;
            if (extraWidth > 0) {
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extraWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            int width = widthWithMargins(child);
            layoutDecoratedWithMargins(child, left, top, left + width, top + heightWithMargins(child));
            left += width;
        }
        return rowHeight;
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
     * Collects the settings of a ChipsLayoutManager.
     */
    public static final class Builder {

        private boolean scrollingEnabled = true;
        private int maxViewsInRow = Integer.MAX_VALUE;
        private boolean withLastRow;

        private Builder() {
        }

        /**
         * This stub drops the gravity and sets every chip at the top of its row, whereas the
         * library places chips within their row by this gravity.
         */
        public Builder setChildGravity(int gravity) {
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViews) {
            maxViewsInRow = maxViews;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            return this;
        }

        /**
         * This stub drops the orientation, so rows always run horizontally and stack downwards,
         * whereas the library can also lay chips out in columns.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * This stub drops the strategy and widens every full row to fill the width. The library
         * leaves rows unwidened under its default strategy and fills them only under its fill
         * strategies.
         */
        public Builder setRowStrategy(int strategy) {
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
