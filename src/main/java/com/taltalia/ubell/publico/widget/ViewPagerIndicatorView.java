/*
 * Draws a centred row of dots, black for the current page and grey for the others, from a 4 dp
 * radius. setNumber resets the mark to the first page and requests a new measure, because the
 * width depends on the count; refreshView only repaints.
 */
package com.taltalia.ubell.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots for a ViewPager: setNumber gives the page count, refreshView marks the page
 * shown.
 */
public class ViewPagerIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int number;
    private int current;

    public ViewPagerIndicatorView(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setNumber(int number) {
        this.number = number;
        current = 0;
        requestLayout();
        invalidate();
    }

    public void refreshView(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes four radii of width and the view four radii of height; e.g. 5 pages at
        // density 2 give radius 8, width 160 and height 32, before the parent's limits apply.
        int w = (int) (radius * (4 * number));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are centred, one gap of two radii between them.
        float step = radius * 4;
        // Centre of the first dot: the row is step times number wide, centred, plus half a step;
        // e.g. width 200, step 32 and 5 dots give (200 - 160) / 2 + 16 = 36.
        float x = (getWidth() - step * number) / 2 + step / 2;
        for (int i = 0; i < number; i++) {
            paint.setColor(i == current ? Color.BLACK : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
