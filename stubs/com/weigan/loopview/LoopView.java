// Stand-in for LoopView (com.weigan:loopview), which is not served: a wheel picker that draws the
// items around the selected one, moves by one item per item height dragged and reports the item
// it settles on.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private List<String> items = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = items;
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        invalidate();
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selected = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float ih = itemHeight();
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) continue;
            Paint p = i == 0 ? centerPaint : outerPaint;
            canvas.drawText(items.get(index), getWidth() / 2f, cy + i * ih - (p.ascent() + p.descent()) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The selection only follows the finger, with no fling and no coasting after
                // release. The library's LoopView keeps scrolling after a fling before it settles
                // on an item.
                int moved = Math.round((downY - event.getY()) / itemHeight());
                // The selection stops at the first and last item. The library's LoopView wraps
                // around from the last item to the first by default, and only setNotLoop turns
                // that off; this stub never wraps.
                selected = Math.max(0, Math.min(items.size() - 1, downSelected + moved));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onItemSelected(selected);
                return true;
            default:
                return true;
        }
    }
}
