/*
 * A popup that lists video playback mode items and places itself centred above the view that
 * triggered it. Its width is a fifth of the screen width when VideoVariates.curOrientation is 1,
 * and an eighth otherwise. The constructor estimates the popup height from one measured content
 * height times the item count, and showViewUp uses it to place the popup above the anchor. Tapping
 * an item reports its position to the CustomViewlistener and closes the popup.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.video.adapter.VideoPlayingModeAdapter;
import com.taltalia.ubell.video.common.VideoVariates;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * 视频播放界面模式选择popupwindow
 */
public class VideoSelectPopupWindow extends PopupWindow {
    // 上下文
    private Context context;
    // 上下文视图
    private View conentView;
    // item选项
    private ListView listView;
    // 标题
    private TextView textView;
    /**
     * Hidden right away in the constructor, like the title.
     */
    private TextView tv_adddev;
    // 弹出的宽度
    private int popupWidth;
    // 弹出的高度
    private int popupHeight;
    // 自定义PopWindow的监听器
    private CustomViewlistener customViewlistener;

    /**
     * items and mode are passed only to VideoPlayingModeAdapter, which renders the rows.
     */
    public VideoSelectPopupWindow(Context context, String title, int[] items, int mode) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.publico_dialog_bottom_option, null);

        setContentView(conentView);
        conentView.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));

        textView = (TextView) conentView.findViewById(R.id.tv_dialog_title);
        tv_adddev = (TextView) conentView.findViewById(R.id.tv_adddev);
        tv_adddev.setVisibility(View.GONE);
        textView.setText(title);
        textView.setVisibility(View.GONE);

        listView = (ListView) conentView.findViewById(R.id.lv_adddev);
        listView.setAdapter(new VideoPlayingModeAdapter(context, items, mode));
        // The listener is used without a null check, so setCustomViewlistener must be called
        // before any item can be tapped.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            customViewlistener.selectItem(position);
            dismiss();
        });
        ScreenUtils.getScreenHeight(context);
        int w = ScreenUtils.getScreenWidth(context);
        // For example, on a 1080-pixel-wide screen the popup is 216 pixels wide in orientation 1,
        // and 135 otherwise.
        if (VideoVariates.curOrientation == 1)
        {
            setWidth(w / 5);
            popupWidth = w / 5;
        } else {
            setWidth(w / 8);
            popupWidth = w / 8;
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点，点击外部可关闭
        this.setFocusable(true);
        // Together with the focusable flag, this lets a touch outside the popup dismiss it.
        this.setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体的透明背景
        this.setBackgroundDrawable(new ColorDrawable(0));

        //计算弹出时的高度
        conentView.measure(0, 0);
        // measure(0, 0) measures with no size limits. The result is then scaled by the item count
        // plus 50, e.g. 60 × 3 + 50 = 230 pixels.
        popupHeight = conentView.getMeasuredHeight();
        popupHeight = popupHeight * items.length + 50;
    }

    /**
     * 设置监听
     */
    public void setCustomViewlistener(CustomViewlistener listener) {
        this.customViewlistener = listener;
    }

    /**
     * 显示弹出view在按钮上 并水平居中
     */
    public void showViewUp(View parent) {
        // Acts as a toggle: a second call while the popup is showing closes it.
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            if (VideoVariates.curOrientation == 1)
            {
                // Centres the popup horizontally on the anchor. For example, with the anchor at x
                // 100, an anchor width of 80 and a popup width of 216, x = 100 − 108 + 40 = 32.
                // The top edge is placed popupHeight above the anchor, with 5 more pixels of gap
                // in orientation 1.
                showAtLocation(parent, Gravity.NO_GRAVITY,
                        location[0] - popupWidth / 2 + parent.getWidth() / 2,
                        location[1] - popupHeight - 5
                );
            }else
            {
                showAtLocation(parent, Gravity.NO_GRAVITY,
                        location[0] - popupWidth / 2 + parent.getWidth() / 2,
                        location[1] - popupHeight
                );
            }

        } else {
            this.dismiss();
        }
    }

    /**
     * 设置CustomViewlistener回调
     */
    public interface CustomViewlistener {
        void selectItem(int index);
    }
}
