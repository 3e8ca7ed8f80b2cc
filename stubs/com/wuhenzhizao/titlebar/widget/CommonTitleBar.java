// Stand-in for CommonTitleBar of the titlebar library (com.wuhenzhizao:titlebar), which is not
// served: a bar with a left image button or text, a centre text and a right image button or text,
// set up from the CommonTitleBar attributes (res/values/attrs.xml). The search and custom
// view types of the library are not used by the app and show nothing here.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT_VIEW = 1;
    public static final int TYPE_IMAGE_BUTTON = 2;
    public static final int TYPE_CUSTOM_VIEW = 3;

    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 9;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private TextView leftTextView;
    private ImageButton leftImageButton;
    private TextView centerTextView;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private OnTitleBarListener listener;
    private boolean showBottomLine;
    private final Paint linePaint = new Paint();

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        int barHeight = a.getDimensionPixelSize(R.styleable.CommonTitleBar_titleBarHeight,
                ScreenUtils.dp2PxInt(context, 44));
        // Here fillStatusBar defaults to false. The library defaults it to true and also colours
        // the status bar from its statusBarColor and statusBarMode attributes, which this stub
        // never reads.
        int top = a.getBoolean(R.styleable.CommonTitleBar_fillStatusBar, false)
                ? ScreenUtils.getStatusBarHeight(context) : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + top, getPaddingRight(), getPaddingBottom());
        setMinimumHeight(barHeight + top);
        setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE));
        showBottomLine = a.getBoolean(R.styleable.CommonTitleBar_showBottomLine, true);
        linePaint.setColor(a.getColor(R.styleable.CommonTitleBar_bottomLineColor, Color.parseColor("#dddddd")));
        setWillNotDraw(false);
        int side = ScreenUtils.dp2PxInt(context, 8);

        switch (a.getInt(R.styleable.CommonTitleBar_leftType, TYPE_NONE)) {
            case TYPE_TEXT_VIEW:
                leftTextView = text(a.getString(R.styleable.CommonTitleBar_leftText),
                        a.getColor(R.styleable.CommonTitleBar_leftTextColor, Color.DKGRAY),
                        ScreenUtils.sp2px(context, 16));
                add(leftTextView, ALIGN_PARENT_START, side, barHeight);
                break;
            case TYPE_IMAGE_BUTTON:
                // Without leftImageResource the button shows no image, because button() skips
                // setImageResource for 0. The library falls back to its own back-arrow drawable
                // instead.
                leftImageButton = button(a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0));
                add(leftImageButton, ALIGN_PARENT_START, side, barHeight);
                break;
            default:
        }
        switch (a.getInt(R.styleable.CommonTitleBar_rightType, TYPE_NONE)) {
            case TYPE_TEXT_VIEW:
                rightTextView = text(a.getString(R.styleable.CommonTitleBar_rightText),
                        a.getColor(R.styleable.CommonTitleBar_rightTextColor, Color.DKGRAY),
                        ScreenUtils.sp2px(context, 16));
                add(rightTextView, ALIGN_PARENT_END, side, barHeight);
                break;
            case TYPE_IMAGE_BUTTON:
                rightImageButton = button(a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0));
                add(rightImageButton, ALIGN_PARENT_END, side, barHeight);
                break;
            default:
        }
        if (a.getInt(R.styleable.CommonTitleBar_centerType, TYPE_NONE) == TYPE_TEXT_VIEW) {
            centerTextView = text(a.getString(R.styleable.CommonTitleBar_centerText),
                    a.getColor(R.styleable.CommonTitleBar_centerTextColor, Color.BLACK),
                    a.getDimension(R.styleable.CommonTitleBar_centerTextSize, ScreenUtils.sp2px(context, 18)));
            centerTextView.setSingleLine(true);
            centerTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
            lp.addRule(CENTER_HORIZONTAL);
            lp.setMarginStart(barHeight + side);
            lp.setMarginEnd(barHeight + side);
            addView(centerTextView, lp);
        }
        a.recycle();
    }

    private TextView text(String text, int color, float size) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        return tv;
    }

    private ImageButton button(int imageRes) {
        ImageButton ib = new ImageButton(getContext());
        if (imageRes != 0) ib.setImageResource(imageRes);
        ib.setBackgroundColor(Color.TRANSPARENT);
        ib.setOnClickListener(this);
        return ib;
    }

    private void add(View v, int alignRule, int side, int barHeight) {
        LayoutParams lp = new LayoutParams(v instanceof ImageButton ? barHeight : LayoutParams.WRAP_CONTENT, barHeight);
        lp.addRule(alignRule);
        v.setPadding(side, 0, side, 0);
        addView(v, lp);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == leftImageButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == leftTextView) {
            listener.onClicked(v, ACTION_LEFT_TEXT, null);
        } else if (v == rightImageButton) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == rightTextView) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == centerTextView) {
            listener.onClicked(v, ACTION_CENTER_TEXT, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBottomLine) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), linePaint);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /** Null unless leftType is imageButton. */
    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    /** Null unless centerType is textView. */
    public TextView getCenterTextView() {
        return centerTextView;
    }

    /** Null unless rightType is textView. */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /** Null unless rightType is imageButton. */
    public ImageButton getRightImageButton() {
        return rightImageButton;
    }
}
