/*
 * Stamps a channel name and a formatted timestamp onto a bitmap, using the size, colour, corner
 * and padding settings in DeviceOsdInfo. Text sizes scale with the image area, and positions are
 * given as percentages of width and height.
 */
package com.taltalia.ubell.publico.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceOsdHelper {

    /**
     * Reference area for text scaling: a size unit equals one pixel when width times height equals
     * this value.
     */
    private static final double BASE_PX = 110000.0;

    /**
     * Returns the input unchanged when there is no OSD info. Otherwise it draws onto the same
     * bitmap, or onto a mutable ARGB_8888 copy when the input is immutable, and returns that.
     */
    public static Bitmap AddOsdInfo(Bitmap bitmap, DeviceOsdInfo deviceOsdInfo){
        if (deviceOsdInfo == null){
            return bitmap;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Scale is the square root of area over BASE_PX. For 1920x1080: 2073600 / 110000 ≈
            // 18.85, whose square root is ≈ 4.34, so size 10 draws at about 43 px.
            double perPx = Math.sqrt(w / BASE_PX * h);
            Canvas canvas = new Canvas(bitmap);
            Paint channelPaint = getPaint();
            try {
                // An unparsable colour string is logged and the paint keeps its default colour.
                // The time text copies whatever colour results.
                channelPaint.setColor(Color.parseColor(deviceOsdInfo.getColor()));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
            channelPaint.setTextSize(sizeToPx(perPx, deviceOsdInfo.getChannelSize()));
            PointF tempF = setPosition(channelPaint, h, w, deviceOsdInfo.getChannelPosition(), deviceOsdInfo.getChannelPadding1(), deviceOsdInfo.getChannelPadding2());
            canvas.drawText(deviceOsdInfo.getChannelName(), tempF.x, tempF.y, channelPaint);

            Paint timePaint = getPaint();
            timePaint.setColor(channelPaint.getColor());
            timePaint.setTextSize(sizeToPx(perPx, deviceOsdInfo.getTimeSize()));
            tempF = setPosition(timePaint, h, w, deviceOsdInfo.getTimePosition(), deviceOsdInfo.getTimePadding1(), deviceOsdInfo.getTimePadding2());
            // English locale, so month and day names stay English whatever the device language.
            // getTime is taken as epoch milliseconds.
            SimpleDateFormat formatter = new SimpleDateFormat(deviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
            Date date = new Date(deviceOsdInfo.getTime());
            canvas.drawText(formatter.format(date), tempF.x, tempF.y, timePaint);
            canvas.save();
        }
        return bitmap;
    }

    private static Typeface createTypeface(){
        // Loads the font from assets anew on every call, and each paint calls it.
        return Typeface.createFromAsset(QvBaseApp.getInstance().getAssets(), "fonts/SourceHanSans-Bold.otf");
    }

    private static Paint getPaint(){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(createTypeface());
        return paint;
    }

    /**
     * padding1 is a vertical percentage of height and padding2 a horizontal percentage of width.
     * Positions 0, 1 and 4 are top-left, top-right and top-centre; 2, 3 and 5 are bottom-right,
     * bottom-left and bottom-centre. Any other value leaves the point at (0,0) with the alignment
     * unchanged.
     */
    private static PointF setPosition(Paint paint, int h, int w, int position, int padding1, int padding2){
        PointF pointF = new PointF();
        float perY = h / 100.0f;
        float perX = w / 100.0f;
        // Adding the ascent to the top positions moves the baseline down, so the glyph tops sit at
        // the padding line. Bottom positions use the baseline directly.
        float offset = -paint.ascent();
        switch (position){
            case 0:
                paint.setTextAlign(Paint.Align.LEFT);
                // For w=1920, padding2=2 gives x=38.4. For h=1080, padding1=5 gives y=54 plus the
                // ascent.
                pointF.set(perX * padding2, offset + perY * padding1);
                break;
            case 1:
                paint.setTextAlign(Paint.Align.RIGHT);
                pointF.set(w - perX * padding2, offset + perY * padding1);
                break;
            case 2:
                paint.setTextAlign(Paint.Align.RIGHT);
                pointF.set(w - perX * padding2, h - perY * padding1);
                break;
            case 3:
                paint.setTextAlign(Paint.Align.LEFT);
                pointF.set(perX * padding2, h - perY * padding1);
                break;
            case 4:
                paint.setTextAlign(Paint.Align.CENTER);
                pointF.set(w/2, offset + perY * padding1);
                break;
            case 5:
                paint.setTextAlign(Paint.Align.CENTER);
                pointF.set(w/2, h - perY * padding1);
                break;
        }
        return pointF;
    }

    private static float sizeToPx(double perPx, int size){
        return (float)(size * perPx);
    }
}
