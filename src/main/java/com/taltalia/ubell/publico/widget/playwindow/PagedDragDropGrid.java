/*
 * Lays out every adapter cell side by side in pages, each page one grid-width wide, and shows a
 * page by setting the horizontal scroll. Each gesture starts in down, which records the start
 * point and schedules the lift runnable after the long-press timeout. A move past the slop cancels
 * the lift, and a mostly sideways one turns the gesture into paging; a lift turns it into a drag
 * of that cell. On release, paging snaps to a page through scrollToPage, and a drag ends in drop,
 * which may delete through the adapter. Child order has to stay in page order, because positions
 * map back through it.
 */
package com.taltalia.ubell.publico.widget.playwindow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A horizontally paged grid of cells from a PagedDragDropGridAdapter. The cells are its direct
 * children in page order, so getChildAtPos(i) is the i-th cell. A swipe past a quarter of the
 * width moves one page; with PTZ on, swipes are left to the cells (for camera steering). A long
 * press lifts a cell; dropped on the delete zone (top or bottom sixth) it is deleted through the
 * adapter, otherwise it goes back to its place.
 */
public class PagedDragDropGrid extends ViewGroup {
    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener onPageChangedListener;
    /**
     * Index of the shown page, kept within the adapter's page range by clamp.
     */
    private int currentPage;
    private boolean ptzEnabled;

    private final int touchSlop;
    private final Paint dropZonePaint = new Paint();
    private float downX;
    private float downY;
    private int downScrollX;
    /**
     * State of the gesture in progress: paging once a horizontal swipe is recognised, pressed is
     * the cell under the finger at down, dragged is the lifted cell.
     */
    private boolean paging;
    private View pressed;
    private View dragged;
    /**
     * Runs after the long-press delay unless a move past the slop or the end of the gesture
     * removes it first; when the press began outside every cell, pressed is null and nothing
     * lifts.
     */
    private final Runnable lift = () -> {
        dragged = pressed;
        if (dragged != null) {
            // Raised elevation draws the cell above its neighbours, and the parent is told not to
            // intercept, so the drag can move in any direction.
            dragged.setTranslationZ(10);
            getParent().requestDisallowInterceptTouchEvent(true);
            // Redraws so that dispatchDraw paints the delete zone.
            invalidate();
        }
    };

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dropZonePaint.setColor(0x55ff0000);
        setWillNotDraw(false);
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    public void setPTZEnabled(boolean enabled) {
        ptzEnabled = enabled;
    }

    /** Builds all cells again from the adapter. */
    public void notifyDataSetChanged() {
        // Every cell is removed and made again, so view references taken before this call no
        // longer belong to the grid.
        removeAllViews();
        if (adapter == null) return;
        for (int page = 0; page < adapter.pageCount(); page++) {
            for (int pos = 0; pos < adapter.itemCountInPage(page); pos++) {
                addView(adapter.view(page, pos));
            }
        }
        // Keeps the page in range when pages were removed; e.g. page 3 with two pages left becomes
        // 1, and with no pages clamp gives 0.
        currentPage = clamp(currentPage);
        requestLayout();
    }

    /** The cell at a flat position over all pages, null when there is none. */
    public View getChildAtPos(int position) {
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    /** Shows the page again without page-change callbacks, e.g. after the cells were rebuilt. */
    public void restoreCurrentPage(int page) {
        currentPage = clamp(page);
        // Uses the current width, so before the first layout this scrolls to 0; onLayout scrolls
        // to currentPage once sizes are known.
        scrollTo(currentPage * getWidth(), 0);
    }

    public void scrollToPage(int page, boolean animate) {
        page = clamp(page);
        // The before-callback fires only for an actual change, and ahead of the scroll.
        if (page != currentPage && onPageChangedListener != null) {
            onPageChangedListener.onPageChangedBefore(page);
        }
        boolean changed = page != currentPage;
        currentPage = page;
        if (animate) {
            // Only the animation's start happens here, so onPageChanged below runs before the
            // scroll finishes.
            ObjectAnimator.ofInt(this, "scrollX", page * getWidth()).start();
        } else {
            scrollTo(page * getWidth(), 0);
        }
        if (changed && onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(this, page);
        }
    }

    private int clamp(int page) {
        int pages = adapter == null ? 0 : adapter.pageCount();
        // e.g. with 3 pages, -2 becomes 0 and 7 becomes 2.
        return Math.max(0, Math.min(page, pages - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // With no rows or columns the cells stay unmeasured, which also avoids dividing by zero
        // below.
        if (adapter == null || adapter.rowCount() == 0 || adapter.columnCount() == 0) return;
        // Each cell gets exactly a column's width and a row's height; e.g. 1080 by 720 with 2
        // columns and 2 rows gives 540 by 360.
        int cellWidth = MeasureSpec.makeMeasureSpec(width / adapter.columnCount(), MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / adapter.rowCount(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null || adapter.columnCount() == 0) return;
        int width = r - l;
        int columns = adapter.columnCount();
        int index = 0;
        for (int page = 0; page < adapter.pageCount(); page++) {
            // Children are taken in order, so each page position maps to the next child; the index
            // check stops at the child count if the adapter reports more items than cells were
            // built.
            for (int pos = 0; pos < adapter.itemCountInPage(page) && index < getChildCount(); pos++) {
                View child = getChildAt(index++);
                // The page shifts the cell by whole widths; e.g. width 1080 and 2 columns of 540:
                // position 3 on page 1 starts at 1080 + 540 = 1620, in row 1.
                int left = page * width + (pos % columns) * child.getMeasuredWidth();
                int top = (pos / columns) * child.getMeasuredHeight();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        // Applies the page scroll again after a size change, so the page stays aligned to the new
        // width.
        scrollTo(currentPage * width, 0);
    }

    private View cellAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Touch x is in view coordinates, so the scroll is added to compare it with the
            // children's positions.
            if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private boolean startsPaging(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Any move past the slop, in either direction, cancels the pending lift, so a long press
        // needs the finger to stay still.
        if (Math.abs(dx) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) removeCallbacks(lift);
        // Paging needs an adapter, PTZ off, no lifted cell, and a mostly horizontal move beyond
        // the slop; e.g. dx 40 and dy 10 with slop 16 qualify.
        return adapter != null && !ptzEnabled && dragged == null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!paging) paging = startsPaging(ev);
                // Takes the gesture from the cells once paging starts or a cell is lifted.
                return paging || dragged != null;
            default:
                // An up or cancel that arrives before anything is intercepted ends the gesture, so
                // the pending lift is dropped.
                removeCallbacks(lift);
                return false;
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        // Stored so that paging follows the finger from where the scroll stood at down.
        downScrollX = getScrollX();
        paging = false;
        dragged = null;
        pressed = cellAt(downX, downY);
        // Each down schedules a lift, and each release or cancel removes it.
        postDelayed(lift, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!paging) paging = startsPaging(ev);
                if (dragged != null) {
                    // The lifted cell follows the finger from where it was pressed.
                    dragged.setTranslationX(dx);
                    dragged.setTranslationY(ev.getY() - downY);
                } else if (paging) {
                    // The scroll is bounded to the first and last page; e.g. 3 pages of width 1080
                    // allow 0 to 2160.
                    int max = (adapter.pageCount() - 1) * getWidth();
                    scrollTo((int) Math.max(0, Math.min(max, downScrollX - dx)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(lift);
                if (dragged != null) {
                    drop(ev.getY());
                } else if (paging) {
                    int page = currentPage;
                    // e.g. on a width of 1080 the swipe must exceed 270 px; a shorter one snaps
                    // back to the same page.
                    if (dx < -getWidth() / 4f) page++;
                    if (dx > getWidth() / 4f) page--;
                    // Snaps without animation; clamp keeps a swipe past the last page on that
                    // page.
                    scrollToPage(page, false);
                }
                paging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean inDropZone(float y) {
        // Location 1 means the top sixth, and any other value the bottom sixth; e.g. y above 600
        // on a 720 px grid.
        return adapter.deleteDropZoneLocation() == 1 ? y < getHeight() / 6f : y > getHeight() * 5 / 6f;
    }

    private void drop(float y) {
        View cell = dragged;
        dragged = null;
        // The cell is put back before any deletion, so it shows in place when nothing is removed.
        cell.setTranslationX(0);
        cell.setTranslationY(0);
        cell.setTranslationZ(0);
        invalidate();
        if (adapter.showRemoveDropZone() && inDropZone(y)) {
            // The flat child index is turned into a page and a position within it; e.g. with pages
            // of 4 and 4, index 6 gives page 1, position 2.
            int index = indexOfChild(cell);
            for (int page = 0; page < adapter.pageCount(); page++) {
                if (index < adapter.itemCountInPage(page)) {
                    adapter.deleteItem(page, index);
                    return;
                }
                index -= adapter.itemCountInPage(page);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragged != null && adapter.showRemoveDropZone()) {
            // The zone drawn matches the test in inDropZone, and it is shifted by the scroll so it
            // stays on the visible page.
            float top = adapter.deleteDropZoneLocation() == 1 ? 0 : getHeight() * 5 / 6f;
            canvas.drawRect(getScrollX(), top, getScrollX() + getWidth(), top + getHeight() / 6f, dropZonePaint);
        }
    }
}
