// Stands in for the SDK's video view (a GLSurfaceView the native renderer draws into): it shows
// the frame the player stand-in hands it, scaled to fill or to keep its ratio.
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGLSurfaceView extends GLSurfaceView {
    private OnViewSizeChangeListener sizeChangeListener;
    private OnSurfaceTouchEvent touchEvent;
    private int showMode;
    private volatile Bitmap frame;
    private final GestureDetector gestureDetector;

    public interface OnViewSizeChangeListener {
        void onChange(int width, int height);
    }

    public interface OnSurfaceTouchEvent {
        void onDown();

        void onDoubleTap();
    }

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (touchEvent != null) {
                    touchEvent.onDown();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchEvent != null) {
                    touchEvent.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent touchEvent) {
        this.touchEvent = touchEvent;
    }

    /** 0: fill the view, 1: keep the frame's ratio. */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        invalidate();
    }

    /** Fits the picture to the (new) size of the parent. */
    public void setParentParams() {
        requestLayout();
        invalidate();
    }

    /** The player's latest frame; null clears the screen. */
    public void showFrame(Bitmap bitmap) {
        Bitmap old = frame;
        frame = bitmap;
        if (bitmap != null && (old == null || old.getWidth() != bitmap.getWidth() || old.getHeight() != bitmap.getHeight())) {
            if (sizeChangeListener != null) {
                sizeChangeListener.onChange(bitmap.getWidth(), bitmap.getHeight());
            }
            post(this::requestLayout);
        }
        postInvalidate();
    }

    public Bitmap getFrame() {
        return frame;
    }

    /**
     * A parent of fixed height is filled; a wrapping one gets the width it offers and the frame's height at that
     * width (16:9 until the first frame).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        Bitmap bitmap = frame;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = bitmap == null ? width * 9 / 16 : width * bitmap.getHeight() / bitmap.getWidth();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = frame;
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        if (showMode == 1) {
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            int w = (int) (bitmap.getWidth() * scale);
            int h = (int) (bitmap.getHeight() * scale);
            dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        canvas.drawBitmap(bitmap, null, dst, null);
    }
}
