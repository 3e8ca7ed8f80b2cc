/*
 * Wraps ViewPager so that an optional GestureDetector sees every touch event first. While a child
 * has asked for no interception, events with more than one pointer get that request lifted during
 * the dispatch, so the pager can still intercept them. The last request is mirrored in a field by
 * the requestDisallowInterceptTouchEvent override. Exceptions from the super intercept and touch
 * handlers are logged and reported as not handled.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.taltalia.qvlib.util.LogUtil;

public class MultiTouchViewPager extends ViewPager {
    /**
     * Last value passed to requestDisallowInterceptTouchEvent, set through the override below.
     */
    private boolean mIsDisallowIntercept = false;

    private GestureDetector gestureScanner;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(gestureScanner!=null){
            // The detector's result is ignored, so the pager's normal dispatch always follows.
            gestureScanner.onTouchEvent(ev);
        }
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            // These calls go through the override, so the flag ends as true again after the
            // dispatch.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            LogUtil.printStackTrace(ex);
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
    }
}
