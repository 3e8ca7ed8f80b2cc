/*
 * Decodes a device's on-screen display settings from a byte record and applies them to two
 * TextViews, one for the channel name and one for the time. The constructor reads fixed positions
 * in the first 24 bytes and takes the rest as the channel name. A record shorter than 24 bytes is
 * ignored, and isExist then returns false. applyChannel and applyTime set text size and colour at
 * once but place the view after a 100 ms delay, when the parent's size is read and percentage
 * paddings become pixel margins with a gravity.
 */
package com.taltalia.ubell.publico.entity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.ubell.publico.util.RtlUtils;

import java.util.Arrays;

public class DeviceOsdInfo {
    /**
     * Position codes as stored in the record; getGravity maps each one to a gravity.
     */
    public static final int POSITION_TOP_START = 0;
    public static final int POSITION_TOP_END = 1;
    public static final int POSITION_BOTTOM_END = 2;
    public static final int POSITION_BOTTOM_START = 3;
    public static final int POSITION_TOP_CENTRAL = 4;
    public static final int POSITION_BOTTOM_CENTRAL = 5;
    //0: yyyy-mm-dd
    //1: mouth day year
    //2:day mouth year
    private static final int FORMAT_TIME_YEAR_MONTH_DAY = 0;
    private static final int FORMAT_TIME_MONTH_DAY_YEAR = 1;
    private static final int FORMAT_TIME_DAY_MONTH_YEAR = 2;
    private byte[] data = null;
    private String channelName;
    /**
     * A "#" followed by six hex digits built from record bytes 8 to 10, in the form
     * Color.parseColor reads.
     */
    private String color;
    private int timeFormat;
    private int timePosition;
    private int timeSize;
    private int timePadding1;
    private int timePadding2;

    private int channelPosition;
    private int channelSize;
    private int channelPadding1;
    private int channelPadding2;

    // 设备时间
    private long time = 0;

    public DeviceOsdInfo(byte[] data) {
        // A shorter record leaves every field at its default and data null.
        if (data == null || data.length < 24) return;
        this.data = data;
        timePosition = data[0];
        channelPosition = data[1];
        timePadding1 = data[2];
        timePadding2 = data[3];
        channelPadding1 = data[4];
        channelPadding2 = data[5];
        timeSize = data[6];
        channelSize = data[7];
        // Three bytes give the colour string; bytes 12 to 23 are not read.
        color = "#" + QvDataUtil.bytesToHex(Arrays.copyOfRange(data, 8, 11));
        timeFormat = data[11];
        // Everything from byte 24 on becomes the channel name, decoded with the platform default
        // charset; a record of exactly 24 bytes gives an empty name.
        this.channelName = new String(Arrays.copyOfRange(data, 24, data.length));
    }

    private void setMargins(FrameLayout.LayoutParams params, double top, double bottom, double start, double end) {
        LogUtil.i("setMargins: "+top+" "+bottom+" "+start+" "+end);
        // 仅适用于父布局为 FrameLayout 的情况
        if (RtlUtils.isRTL()) {
            // In right-to-left layouts start and end swap, so the start margin lands on the right
            // edge.
            params.setMargins((int) end, (int) top, (int) start, (int) bottom);
        } else {
            params.setMargins((int) start, (int) top, (int) end, (int) bottom);
        }
    }

    private int getGravity(int position) {
        switch (position) {
            case POSITION_TOP_START:
                return Gravity.TOP | Gravity.START;
            case POSITION_TOP_END:
                return Gravity.TOP | Gravity.END;
            case POSITION_BOTTOM_END:
                return Gravity.BOTTOM | Gravity.END;
            case POSITION_BOTTOM_START:
                return Gravity.BOTTOM | Gravity.START;
            case POSITION_TOP_CENTRAL:
                return Gravity.TOP | Gravity.CENTER;
            case POSITION_BOTTOM_CENTRAL:
                return Gravity.BOTTOM | Gravity.CENTER;
        }
        // Unknown position codes fall back to top end.
        return Gravity.TOP | Gravity.END;
    }

    /**
     *
     * @param view 要放置的控件
     * @param position 位置，POSITION_* 之一
     * @param padding1 垂直方向边距，父布局高度的百分比
     * @param padding2 水平方向边距，父布局宽度的百分比
     */
    private void setMargins(TextView view, int position, int padding1, int padding2) {
        // The view must already have a parent that is a ViewGroup, or the cast or the postDelayed
        // call fails.
        ViewGroup parent = (ViewGroup) view.getParent();

        // Waits 100 ms so the parent has been measured; reading its size earlier can give zero and
        // so zero margins.
        parent.postDelayed(()->{
            // 边距按父布局尺寸的百分比计算
            double high = parent.getHeight()/ 100.0;
            // Each value is one percent of the parent, so padding 5 on a 720-pixel-high parent
            // gives a margin of 5 * 7.2 = 36 pixels.
            double width = parent.getWidth()/100.0;
            LogUtil.i("high = " + high + " width = " + width);

            FrameLayout.LayoutParams params;

            // Copies width and height from the view's current params; the gravity and margins set
            // below replace the old placement.
            params = new FrameLayout.LayoutParams(view.getLayoutParams());
            params.gravity = getGravity(position);
            switch (position) {
                case POSITION_TOP_START:
                    setMargins(params, padding1 * high,0,padding2*width,0);
                    break;
                case POSITION_TOP_END:
                    setMargins(params, padding1 * high,0,0,padding2*width);
                    break;
                case POSITION_BOTTOM_END:
                    setMargins(params, 0,padding1 * high,0,padding2*width);
                    break;
                case POSITION_BOTTOM_START:
                    setMargins(params, 0,padding1 * high,padding2*width,0);
                    break;
                case POSITION_TOP_CENTRAL:
                    // Centred positions use only the vertical padding and ignore the horizontal
                    // one.
                    setMargins(params, padding1 * high,0,0,0);
                    break;
                case POSITION_BOTTOM_CENTRAL:
                    setMargins(params, 0,padding1 * high,0,0);
                    break;
            }
            view.setLayoutParams(params);
        }, 100);
    }

    public void applyChannel(TextView view) {
        if (view == null) return;
        setMargins(view, channelPosition, channelPadding1, channelPadding2);
        // The record value is used as the text size in scaled pixels.
        view.setTextSize(channelSize);
        try {
            // A bad colour string is logged, and the text keeps its current colour.
            view.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // An empty name leaves the view's current text in place.
        if (!TextUtils.isEmpty(channelName)) {
            view.setText(channelName);
        }
    }

    /**
     * Places and styles the time view but sets no text.
     */
    public void applyTime(TextView view) {
        if (view == null) return;

        setMargins(view, timePosition, timePadding1, timePadding2);
        view.setTextSize(timeSize);
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * True only when the constructor accepted a record of at least 24 bytes.
     */
    public boolean isExist() {
        return data != null;
    }

    public byte[] getData() {
        return data;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getColor() {
        return color;
    }

    /**
     * Codes 1 and 2 reorder the date part; code 0 and any unknown code give year-month-day.
     */
    public String getTimeFormat() {
        String timeFormatStr = "yyyy-MM-dd HH:mm:ss";
        switch (timeFormat) {
            case FORMAT_TIME_YEAR_MONTH_DAY:
                break;
            case FORMAT_TIME_MONTH_DAY_YEAR:
                timeFormatStr = "MM-dd-yyyy HH:mm:ss";
                break;
            case FORMAT_TIME_DAY_MONTH_YEAR:
                timeFormatStr = "dd-MM-yyyy HH:mm:ss";
                break;
        }
        return timeFormatStr;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public int getTimeSize() {
        return timeSize;
    }

    public int getTimePadding1() {
        return timePadding1;
    }

    public int getTimePadding2() {
        return timePadding2;
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public int getChannelSize() {
        return channelSize;
    }

    public int getChannelPadding1() {
        return channelPadding1;
    }

    public int getChannelPadding2() {
        return channelPadding2;
    }

    public long getTime() {
        return time;
    }

    /**
     * The device time changes only through setTime; the constructor never sets it.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DeviceOsdInfo{" +
                "data=" + Arrays.toString(data) +
                ", channelName='" + channelName + '\'' +
                ", color='" + color + '\'' +
                ", timeFormat=" + timeFormat +
                ", timePosition=" + timePosition +
                ", timeSize=" + timeSize +
                ", timePadding1=" + timePadding1 +
                ", timePadding2=" + timePadding2 +
                ", channelPosition=" + channelPosition +
                ", channelSize=" + channelSize +
                ", channelPadding1=" + channelPadding1 +
                ", channelPadding2=" + channelPadding2 +
                '}';
    }

    /**
     * Only the raw bytes are compared, so two instances from the same record are equal whatever
     * time was set later.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceOsdInfo that = (DeviceOsdInfo) o;
        return Arrays.equals(data, that.data);
    }
}
