/*
 * Shows a popup grid with one icon per enabled channel of a device, placed above an anchor view,
 * for switching channel. The constructor builds the icons through initView and addView, then sizes
 * the popup from the screen width and measures its height so showViewUp can center it above the
 * anchor. channelsInfo holds the device channel numbers in icon order, and addView reads it by
 * absolute position. Tapping any icon except the current channel's dismisses the popup and reports
 * that channel to CustomViewListener.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.gridlayout.widget.GridLayout;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceChannelsInfo;
import com.taltalia.ubell.publico.view.MyChannelImageView;
import com.taltalia.ubell.video.common.VideoVariates;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private CustomViewListener customViewListener;
    private GridLayout glMain;
    /**
     * Channel numbers of the enabled icons, in the same order as the icons built in initView.
     */
    private List<Integer> channelsInfo = new ArrayList<>();
    private int selectedChannel;
    private int popupHeight;
    private int popupWidth;

    public ChannelSelectPopupWindow(Context context, Device device) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_windows_channels, null);
        setContentView(view);

        selectedChannel = device.getCurrentChannel();
        glMain = view.findViewById(R.id.gl_main);
        initView(device);

        ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The width is a fifth of the screen in portrait and an eighth in landscape, so 1080 px
        // gives 216 or 135; popupWidth keeps the value for centering in showViewUp.
        if (VideoVariates.curOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setWidth(screenWidth / 5);
            popupWidth = screenWidth / 5;
        } else {
            setWidth(screenWidth / 8);
            popupWidth = screenWidth / 8;
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以获取焦点
        setFocusable(true);
        //设置可以触摸弹出框以外的区域
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With WRAP_CONTENT the height is unknown before showing, so the content is measured
        // unconstrained and padded by 50 px; showViewUp uses this to place the popup above the
        // anchor.
        view.measure(0, 0);
        popupHeight = view.getMeasuredHeight()+50;
    }

    /**
     * Cameras use channels 1 to cameraNum and CCTV follows from cameraNum+1, but CCTV icons are
     * labelled from 1 again. Disabled channels are skipped, so 2 cameras and 2 CCTV with channel 3
     * off give channels 1, 2 and 4, labelled camera 1, camera 2 and CCTV 2.
     */
    private void initView(Device device) {
        int deviceCameraNum = device.getDeviceCameraNum();
        int deviceCctvNum = device.getDeviceCctvNum();
        List<MyChannelImageView> imageViewList = new ArrayList<>(deviceCameraNum + deviceCctvNum);
        channelsInfo.clear();
        int channel = 0;
        for (int index = 0; index < deviceCameraNum; index++) {
            boolean isAdd = device.getDeviceChannelsInfo().isChannelEnable(index + 1);
            if (isAdd) {
                channel = index + 1;
                MyChannelImageView myChannelImageView = new MyChannelImageView(context, null);
                myChannelImageView.setCctv(false);
                myChannelImageView.setNum(index + 1);
                myChannelImageView.setLand(false);
                imageViewList.add(myChannelImageView);
                channelsInfo.add(channel);
            }
        }
        int channelCctv = 1;
        for (int index = 0; index < deviceCctvNum; index++) {
            boolean isAdd = device.getDeviceChannelsInfo().isChannelEnable(index + deviceCameraNum + 1);
            if (isAdd) {
                channelCctv = index + 1;
                channel = index + deviceCameraNum + 1;
                MyChannelImageView myChannelImageView = new MyChannelImageView(context, null);
                myChannelImageView.setCctv(true);
                myChannelImageView.setNum(channelCctv);
                myChannelImageView.setLand(false);
                imageViewList.add(myChannelImageView);
                channelsInfo.add(channel);
            }
        }

        // More than four icons are split into a first part of ceil(n/2) icons and the rest, with
        // that many rows; 5 icons give 3 rows and parts of 3 and 2 starting at 0 and 3.
        if (imageViewList.size() <= 4) {
            addView(imageViewList, 0);
        } else {
            int count = imageViewList.size() / 2 + imageViewList.size() % 2;
            glMain.setRowCount(count);
            addView(imageViewList.subList(0, count), 0);
            addView(imageViewList.subList(count, imageViewList.size()), count);
        }
    }

    /**
     * Adds the icons in reverse list order; start is the list's offset in channelsInfo, so each
     * icon is matched to its channel. Zero width with column weight 1 makes the icons share the
     * row width evenly.
     */
    private void addView(List<MyChannelImageView> res, int start) {
        LogUtil.i("res size = " + res.size() + " start = " + start);
        for (int index = res.size() - 1; index >= 0; index--){
            int channel = channelsInfo.get(index + start);
            MyChannelImageView myChannelImageView = res.get(index);
            myChannelImageView.setPadding(0,5, 0, 5);
            myChannelImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = 0;
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            myChannelImageView.setLayoutParams(layoutParams);
            // The current channel is only marked and gets no listener, so tapping it does nothing.
            if(channel == selectedChannel){
                myChannelImageView.setTouch(true);
            }else {
                myChannelImageView.setOnClickListener(v -> {
                    dismiss();
                    if(customViewListener != null){
                        customViewListener.onChannelSelect(channel);
                    }
                });
            }
            glMain.addView(myChannelImageView);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 设置接口监听器
     *
     * @param listener 回调监听
     */
    public void setCustomViewListener(CustomViewListener listener) {
        this.customViewListener = listener;
    }

    /**
     *中心弹出
     */
    public void showViewUp(View targetVeiw) {
        // A call while the popup is showing dismisses it instead. x centers the popup over the
        // anchor: an anchor at x=500 with width 100 and popupWidth 216 gives 500-108+50=442. y
        // puts the popup above the anchor, 5 px higher in portrait.
        if (!this.isShowing()) {
            int items[] = new int[2];
            targetVeiw.getLocationOnScreen(items);
            if(VideoVariates.curOrientation == Configuration.ORIENTATION_PORTRAIT){
                //对水平方向的居中显示处理
                showAtLocation(targetVeiw, Gravity.NO_GRAVITY, items[0] - popupWidth / 2 + targetVeiw.getWidth() / 2, items[1] - popupHeight - 5);
            }else {
                //对水平方向的居中显示处理
                showAtLocation(targetVeiw, Gravity.NO_GRAVITY, items[0] - popupWidth / 2 + targetVeiw.getWidth() / 2, items[1] - popupHeight);
            }

        } else {
            this.dismiss();
        }
    }

    public interface CustomViewListener {
        void onChannelSelect(int channel);
    }
}
