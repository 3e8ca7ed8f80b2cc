/*
 * Builds a button image by drawing a number onto a copy of a drawable resource. change() picks the
 * resource pair, text position ratios and base text size from the cctv and landscape flags, then
 * calls initBtn. initBtn decodes the normal or pressed resource, makes it mutable, draws the
 * number centred at width-relative coordinates and sets the result as the image. Each setter and
 * each touch down, up or cancel rebuilds the whole bitmap.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltalia.ubell.R;

public class MyChannelImageView extends AppCompatImageView {
    private static final String TAG = "tag";
    /**
     * Alpha, red, green and blue components of the text colour in the normal state. ARGB_PRE below
     * holds the pressed colour.
     */
    private static final int[] ARGB = {255, 34, 34, 34};
    private static final int[] ARGB_PRE = {255, 255, 209, 0};
    private int id = R.drawable.btn_channel;
    private int id_pre = R.drawable.btn_channel_pre;
    /**
     * Fractions of the bitmap width that give the text's centre x and its baseline y. change()
     * overwrites them before the first draw.
     */
    private double[] rate = {0.723, 0.823};
    /**
     * Text size for a bitmap 180 px wide; initBtn scales it in proportion to the actual width.
     */
    private int size = 43;
    private int num;
    private boolean isTouch;
    private boolean isLand;
    private boolean isCctv;

    public MyChannelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyChannelImageView);
        // Attributes are read by index, with defaults of num 1, not landscape and not cctv.
        this.num = ta.getInt(2, 1);
        this.isLand = ta.getBoolean(1, false);
        this.isCctv = ta.getBoolean(0, false);
        ta.recycle();
        // Runs after all fields are assigned, because change() reads isCctv and isLand.
        change();
    }

    public MyChannelImageView(Context context, int num, boolean isLand, boolean isCctv) {
        super(context);
        this.num = num;
        this.isLand = isLand;
        this.isCctv = isCctv;
        change();
    }

    private void initBtn() {
        Paint paint = new Paint();
        Bitmap bitmap;
        if (isTouch) {
            paint.setARGB(ARGB_PRE[0], ARGB_PRE[1], ARGB_PRE[2], ARGB_PRE[3]);
            if (isLand) {
                // In landscape, the pressed state keeps the normal text colour and only the bitmap
                // changes.
                paint.setARGB(ARGB[0], ARGB[1], ARGB[2], ARGB[3]);
            }
            // Decoded resource bitmaps are immutable, and a Canvas needs a mutable one, hence the
            // ARGB_8888 copy.
            bitmap = BitmapFactory.decodeResource(getResources(), id_pre).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            paint.setARGB(ARGB[0], ARGB[1], ARGB[2], ARGB[3]);
            bitmap = BitmapFactory.decodeResource(getResources(), id).copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        Log.d("position", "Width=" + bitmap.getWidth() + "High=" + bitmap.getHeight());
        // For example, a 360 px wide bitmap with size 43 gives a text size of 43 × 2 = 86.
        float textSize = size * (bitmap.getWidth() / 180.0f);
        paint.setTextSize(textSize);

        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(font);
        // Both coordinates scale with the width only. For the portrait channel button 180 px wide,
        // x = 122.94 and y = 135.54, truncated to 122 and 135.
        double i = bitmap.getWidth() * rate[0];
        double j = bitmap.getWidth() * rate[1];

        int x = (int) i;
        int y = (int) j;
        Log.d("position", "X=" + x + "Y=" + y);
        // With centre alignment, x marks the middle of the number rather than its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(num), x, y, paint);
        canvas.save();
        setImageBitmap(bitmap);
    }

    public void change() {
        if (isCctv) {
            if (isLand) {
                id = R.drawable.btn_cctv_big;
                id_pre = R.drawable.btn_cctv_big_pre;
                rate[0] = 0.675;
                rate[1] = 0.723;
                size = 30;
            } else {
                id = R.drawable.btn_cctv;
                id_pre = R.drawable.btn_cctv_pre;
                rate[0] = 0.763;
                rate[1] = 0.790;
                size = 43;
            }

        } else {
            if (isLand) {
                id = R.drawable.btn_channel_big;
                id_pre = R.drawable.btn_channel_big_pre;
                rate[0] = 0.620;
                rate[1] = 0.657;
                size = 30;
            } else {
                id = R.drawable.btn_channel;
                id_pre = R.drawable.btn_channel_pre;
                rate[0] = 0.683;
                rate[1] = 0.753;
                size = 43;
            }
        }
        initBtn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the unmasked action, so pointer-down and pointer-up events fall through to default
        // without a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                initBtn();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouch = false;
                initBtn();
                break;
            default:
                break;
        }
        // Still calls super, so click handling on the view keeps working.
        return super.onTouchEvent(event);
    }

    public void setCctv(boolean cctv) {
        isCctv = cctv;
        change();
    }

    public void setLand(boolean land) {
        isLand = land;
        change();
    }

    public void setNum(int num) {
        this.num = num;
        change();
    }

    /**
     * Unlike a touch, this goes through change(), so it also reapplies the resource choice before
     * drawing.
     */
    public void setTouch(boolean touch) {
        isTouch = touch;
        change();
    }
}
