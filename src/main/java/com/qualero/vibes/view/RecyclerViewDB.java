/*
 * Turns scroll position into page requests. A scroll listener, or onScrolledToEnd called from an
 * outer scroller, reaches requestNextPage, which fires only when allowAddPage is true and
 * startAddingPage is false, and then sets startAddingPage so later scrolls wait. The owner reopens
 * the gate with setAllowAddPage and setStartAddingPage, and setRefreshing closes it during a
 * reload.
 */
package com.qualero.vibes.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that asks its listener for the next page when the user reaches the end of the
 * list. A page is requested only while paging is allowed and no page is being added; the owner
 * clears the adding state with setStartAddingPage(false) once the page has arrived.
 */
public class RecyclerViewDB extends RecyclerView {

    /**
     * Receives the paging requests. showLoadingFooter is called just before onLoadMore.
     */
    public interface OnDBListViewListener {
        void onLoadMore();

        void hideLoadingFooter();

        void showLoadingFooter();
    }

    private OnDBListViewListener listener;
    /**
     * Starts false, so no page is requested until the owner allows paging.
     */
    private boolean allowAddPage;
    /**
     * Stays true from a request until the owner reports the page added, which keeps repeated
     * scroll events from asking for the same page twice.
     */
    private boolean startAddingPage;

    public RecyclerViewDB(Context context) {
        this(context, null);
    }

    public RecyclerViewDB(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll counts: the (0, 0) reports that follow a layout would
                // otherwise load page after page of a list that has not been scrolled.
                if (dy > 0 && isLastItemVisible()) {
                    requestNextPage();
                }
            }
        });
    }

    public void setOnDBListViewListener(OnDBListViewListener listener) {
        this.listener = listener;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        this.startAddingPage = startAddingPage;
    }

    /**
     * true means a reload is starting: paging stops and a pending page footer is hidden until the
     * owner allows paging again for the new data.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            allowAddPage = false;
            // The footer is hidden only when a request was pending, because only then had
            // showLoadingFooter been called.
            if (startAddingPage && listener != null) {
                listener.hideLoadingFooter();
            }
            startAddingPage = false;
        }
    }

    /**
     * For an owner whose enclosing scroll view does the scrolling and has reached its bottom.
     */
    public void onScrolledToEnd() {
        requestNextPage();
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return false;
        }
        int lastVisible;
        // LinearLayoutManager and its subclasses report the last visible position directly. Other
        // managers use the adapter position of their last attached child.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            int childCount = layoutManager.getChildCount();
            if (childCount == 0) {
                return false;
            }
            View lastChild = layoutManager.getChildAt(childCount - 1);
            lastVisible = lastChild == null ? NO_POSITION : layoutManager.getPosition(lastChild);
        }
        // Example: with 20 items, a last visible position of 19 returns true.
        // findLastVisibleItemPosition also counts an item that is only partly shown.
        return lastVisible == layoutManager.getItemCount() - 1;
    }

    private void requestNextPage() {
        if (allowAddPage && !startAddingPage && listener != null) {
            // The flag is set before the listener is called, so a load that causes another scroll,
            // or a direct onScrolledToEnd, cannot start a second request.
            startAddingPage = true;
            listener.showLoadingFooter();
            listener.onLoadMore();
        }
    }
}
