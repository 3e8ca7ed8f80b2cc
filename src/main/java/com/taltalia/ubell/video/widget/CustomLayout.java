/*
 * Lays its children side by side in one horizontal row, each offset by its own measured width, and
 * animates the scroll between 0 and one full width over 600 ms. computeScroll advances the
 * Scroller on each frame until the animation ends. refresh only flags the next onLayout to
 * reposition the children even when the bounds did not change.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CustomLayout extends ViewGroup {
	private Scroller mScroller;
	private int duration = 600;
	private boolean isChange = false;

	public CustomLayout(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed || isChange) {
			final int childCount = getChildCount();// 获得孩子数量
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				// Child i spans i*w to (i+1)*w, so with 1080 px children the second starts at
				// 1080.
				childView.layout(i * childView.getMeasuredWidth(), 0, (i + 1)
						* childView.getMeasuredWidth(), childView.getMeasuredHeight());
			}
		}
		isChange = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void refresh() {
		isChange = true;
	}

	// 从左向右滚动
	public void srollToShowLeft() {
		// Animates the scroll x from the full width back to 0, always starting at the width
		// whatever the current position.
		mScroller.startScroll(getMeasuredWidth(), 0, -getMeasuredWidth(), 0, duration);
		invalidate();
	}

	// 从右向左滚动
	public void srollToShowRight() {
		// Animates from 0 to the full width only when the scroller is not already at or past the
		// width.
		if (mScroller.getCurrX() < getMeasuredWidth()) {
			mScroller.startScroll(0, 0, getMeasuredWidth(), 0, duration);
			invalidate();
		}
	}
}
