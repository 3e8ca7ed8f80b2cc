package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MenuScrollPanel extends HorizontalScrollView {
    private OnMenuScrollListener listener;

    public MenuScrollPanel(Context context) {
        super(context);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Here l is the view's left edge in its parent. In onScrollChanged it is the horizontal
        // scroll offset. Both report the horizontal scroll offset to the same callback.
        if (changed && listener != null) {
            listener.onScroll(getScrollX());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l);
        }
    }

    /**
     * Passing null stops all callbacks.
     */
    public void setScrollListener(OnMenuScrollListener listener) {
        this.listener = listener;
    }

    public interface OnMenuScrollListener {
        void onScroll(int l);
    }
}
