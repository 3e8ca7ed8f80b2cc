/*
 * Draws a custom start button: a stroked rectangle inset from the view edges, with a centred
 * caption below its middle. The outline turns from gray to the guide blue while a finger is down.
 * onTouchEvent flips the pressed flag on down, up and cancel and then invalidates, so onDraw
 * repaints with the new outline colour; the event still goes on to the base View afterwards.
 */
package com.taltalia.ubell.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.ubell.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class BtnBeginEp extends View {

    private Paint strokePaint = new Paint();  //背景方块画笔
    private Paint textPaint = new Paint();// 文字画笔

    /**
     * Pressed state that onDraw reads to pick the outline colour; only refreshView (through
     * setIsPress) changes it.
     */
    private boolean isPress = false;

    public BtnBeginEp(Context context) {
        super(context);
        strokePaint = new Paint();
        textPaint = new Paint();
    }
    public BtnBeginEp(Context context,AttributeSet attrs) {
        super(context,attrs);
        strokePaint = new Paint();
        textPaint = new Paint();
    }
    public BtnBeginEp(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        strokePaint = new Paint();
        textPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();// 获取画布宽度
        int height = getHeight();// 获取画布高度

        if (isPress){
            strokePaint.setColor(getResources().getColor(R.color.guide_blue_tv));
        }else{
            strokePaint.setColor(Color.GRAY);//灰色
        }

        textPaint.setColor(getResources().getColor(R.color.guide_blue_tv));

        strokePaint.setAntiAlias(true);// 抗锯齿
        strokePaint.setStyle(Paint.Style.STROKE);//空心矩形
        // Insets 3% on every side, multiplying before dividing so integer math keeps precision: a
        // 200x80 view gives a rectangle from (6,2) to (194,77).
        canvas.drawRect(width*3/100, height*3/100, width*97/100, height*97/100, strokePaint);//画方框

        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setTextSize(ScreenUtils.sp2px(getContext(),15));//文字大小
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment x is the middle of the text and y its baseline, placed at 68% of
        // the height.
        canvas.drawText(getResources().getString(R.string.key_start_now), width/2, height*68/100, textPaint);//居中绘制
    }

    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            refreshView(true);
        } else if (event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP ){
            refreshView(false);
        }

        // Passing the event on keeps View's own touch handling, so a clickable view still performs
        // its click.
        return super.onTouchEvent(event);
    }

    public void refreshView(boolean isPress) {
        setIsPress(isPress);
        // invalidate schedules onDraw so the new outline colour shows.
        invalidate();
    }

    public void setIsPress(boolean isPress) {
        this.isPress = isPress;
    }
}
