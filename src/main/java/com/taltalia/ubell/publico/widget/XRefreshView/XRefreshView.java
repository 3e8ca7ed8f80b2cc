/*
 * Stacks a header (spinner plus last-refresh time) above one content child and a spinner footer
 * below it, and moves all three by a single vertical offset. Touch handling fixes a pull direction
 * once the finger passes the touch slop, then drags the offset at half the finger's distance. On
 * release, the offset decides whether to start a refresh, start load-more, or spring back. The
 * refreshing and loadingMore flags hold the header or footer open and block new pulls until the
 * matching stop call resets the offset.
 */
package com.taltalia.ubell.publico.widget.XRefreshView;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull down to refresh and pull up to load more around one content view (the child given in the
 * layout). A pull counts once it passes the header height: refresh runs when the top may refresh
 * (OnTopRefreshTime, else the content cannot scroll up), load-more when it is enabled and the
 * bottom may load (OnBottomLoadMoreTime, else the content cannot scroll down). Neither starts
 * while the other runs. The header stays open until stopRefresh, the footer until stopLoadMore.
 */
public class XRefreshView extends FrameLayout {
    /**
     * Pull direction of the current gesture: DOWN reveals the header, UP reveals the footer.
     */
    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Empty callbacks, so callers override only the one they need.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    public interface OnTopRefreshTime {
        boolean isTop();
    }

    public interface OnBottomLoadMoreTime {
        boolean isBottom();
    }

    private final LinearLayout header;
    private final TextView headerTime;
    private final ProgressBar footer;
    private final int headerHeight;
    private final int touchSlop;
    /**
     * Set to the last child added that is not the header or footer; pullAllowed calls its scroll
     * checks when no top or bottom callback is set.
     */
    private View content;
    private XRefreshViewListener listener;
    private OnTopRefreshTime onTopRefreshTime;
    private OnBottomLoadMoreTime onBottomLoadMoreTime;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 until a refresh ends; setOffset leaves the time label empty while this is not positive.
     */
    private long lastRefreshTime = -1;
    private float downY;
    private int pull = NONE;
    private float offset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels. It is both the size of the header and footer and the pull distance that
        // triggers an action.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.addView(new ProgressBar(context));
        headerTime = new TextView(context);
        header.addView(headerTime);
        // The header and footer are added in the constructor, before the layout's own child, so
        // onViewAdded can tell them apart from the content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        footer = new ProgressBar(context);
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Puts the header just above the top edge and the footer just below the bottom edge, both
        // out of sight.
        setOffset(0);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != header && child != footer) content = child;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime onTopRefreshTime) {
        this.onTopRefreshTime = onTopRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime onBottomLoadMoreTime) {
        this.onBottomLoadMoreTime = onBottomLoadMoreTime;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /** When the last refresh ended, -1 before any. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /** Opens the header and calls onRefresh, unless a refresh is already running. */
    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        // The header snaps fully open at exactly headerHeight, even when the pull went further.
        setOffset(headerHeight);
        if (listener != null) listener.onRefresh();
    }

    /** Closes the header and records the time; nothing when no refresh runs. */
    public void stopRefresh() {
        if (!refreshing) return;
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
        setOffset(0);
    }

    public void stopLoadMore() {
        if (!loadingMore) return;
        loadingMore = false;
        // Closes the footer; does nothing when load-more is not running.
        setOffset(0);
    }

    /** Puts the content back in place. */
    public void clearOffset() {
        setOffset(0);
    }

    private void setOffset(float y) {
        offset = y;
        if (content != null) content.setTranslationY(y);
        // The header sits headerHeight above the content's top and the footer headerHeight below
        // its bottom; e.g. offset 30 with a 60 px header shows the header's lower half.
        header.setTranslationY(y - headerHeight);
        footer.setTranslationY(headerHeight + y);
        // The label is set again on each offset change, so the relative time is current whenever
        // the header moves.
        headerTime.setText(lastRefreshTime <= 0 ? "" : DateUtils.getRelativeTimeSpanString(lastRefreshTime));
    }

    private int pullAllowed(float dy) {
        // While either action runs, no new pull can start.
        if (refreshing || loadingMore) return NONE;
        // Down needs more than the slop; without OnTopRefreshTime, the content must be unable to
        // scroll further up.
        if (dy > touchSlop && (onTopRefreshTime != null ? onTopRefreshTime.isTop() : !content.canScrollVertically(-1))) {
            return DOWN;
        }
        // Up needs load-more enabled and the bottom reached, judged the same way.
        if (dy < -touchSlop && pullLoadEnable
                && (onBottomLoadMoreTime != null ? onBottomLoadMoreTime.isBottom() : !content.canScrollVertically(1))) {
            return UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only once a pull qualifies, so taps and ordinary scrolls still reach
                // the content.
                pull = pullAllowed(ev.getY() - downY);
                return pull != NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            // Reached when no child takes the down event; returning true keeps the rest of the
            // gesture here.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once found, the direction stays fixed for the gesture; if the gesture came
                // through interception, it is already set.
                if (pull == NONE) pull = pullAllowed(dy);
                // Half the finger's way, and only in the pull's direction.
                if (pull == DOWN) setOffset(Math.max(0, dy / 2));
                if (pull == UP) setOffset(Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The direction is copied and then cleared, so the next gesture starts fresh
                // whichever branch runs.
                int done = pull;
                pull = NONE;
                // e.g. with a 60 px header, a 130 px drag gives offset 65 and starts a refresh,
                // while a 100 px drag gives 50 and springs back.
                if (done == DOWN && offset >= headerHeight) {
                    startRefresh();
                } else if (done == UP && -offset >= headerHeight) {
                    // Load-more starts with the footer held fully open at -headerHeight.
                    loadingMore = true;
                    setOffset(-headerHeight);
                    if (listener != null) listener.onLoadMore();
                } else if (!refreshing && !loadingMore) {
                    // A short pull springs back, but not while an action holds the header or
                    // footer open.
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
