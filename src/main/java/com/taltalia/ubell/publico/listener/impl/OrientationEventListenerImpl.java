/*
 * Drives an Activity's requested orientation from the device's physical rotation, with manual
 * overrides. onOrientationChanged sorts sensor angles into portrait, landscape or reverse
 * landscape bands, using a tolerance that widens the band of the current mode. setOrientation then
 * applies the band's orientation unless a manual request made through setRequestedOrientation is
 * still pending. That manual lock clears once the sensor reaches the same portrait or landscape
 * class. enable registers the listener only when the app flag and the system auto-rotate setting
 * both allow it.
 */
package com.taltalia.ubell.publico.listener.impl;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.taltalia.qvlib.util.LogUtil;

public class OrientationEventListenerImpl extends OrientationEventListener {
    private Activity activity;
    private boolean isPortrait = true;//横竖屏标志位
    private static final int TOLERANCE = 20; //方向判断的容差角度
    private boolean filter = false;
    private boolean autoRotateEnable = true;
    private int manualOrientation = -1; //手动方式触发横竖屏切换的方向值

    public OrientationEventListenerImpl(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 核心代码，手机旋转事件
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // While filtering, events are dropped entirely, including ones that would clear a manual
        // lock.
        if (filter) return;
        // Portrait band is 315..359 or 0..45 in portrait mode, but 335..359 or 0..25 in landscape
        // mode. So at 30 degrees a portrait screen stays portrait, while a landscape screen does
        // not switch. The unknown reading -1 matches none of the three bands.
        if ((orientation >= (315 + (isPortrait ? 0 : TOLERANCE))) || (orientation >= 0 && orientation <= (45 - (isPortrait ? 0 : TOLERANCE)))) {
            //竖屏
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Landscape band is 225..295 in portrait mode and 225..315 in landscape mode. At 300
        // degrees a portrait screen is left alone, while a landscape one stays landscape.
        if (orientation >= (225) && orientation <= (315 - (isPortrait ? TOLERANCE : 0))) {
            //横屏
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Reverse landscape band is 65..135 in portrait mode and 45..135 in landscape mode. Angles
        // 136..224 match no band and change nothing.
        if (orientation >= (45 + (isPortrait ? TOLERANCE : 0)) && orientation <= 135) {
            //反向横屏
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * 是否切换竖屏状态
     *
     * @return true 是竖屏， false 不是竖屏
     */
    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * 设置是否要切换屏幕横竖版
     *
     * @param isPortrait 是否是竖版
     */
    public void setPortrait(boolean isPortrait) {
        setRequestedOrientation(isPortrait ? SCREEN_ORIENTATION_PORTRAIT : SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置屏幕显示方向
     *
     * @param requestedOrientation ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 竖屏
     *                             ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 横屏
     *                             ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE 反向横屏
     */
    public void setRequestedOrientation(int requestedOrientation) {
        manualOrientation = requestedOrientation;
        // Updated at once, so the tolerance bands follow the requested mode before any sensor
        // event arrives.
        isPortrait = getOrientation(requestedOrientation);
        activity.setRequestedOrientation(requestedOrientation);
    }

    private void setOrientation(int orientation) {
        //重置手动设置过的orientation屏幕旋转值
        if (manualOrientation != -1 && getOrientation(manualOrientation) == getOrientation(orientation)) {
            manualOrientation = -1;//设置屏幕方向与传感器方向正确的话，重置该值
        }
        //若已手动设置过orientation值，则跳过
        if (manualOrientation != -1 && manualOrientation != orientation) return;
        isPortrait = getOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    private boolean getOrientation(int orientation) {
        // Any value other than the two landscape constants counts as portrait.
        return orientation != SCREEN_ORIENTATION_LANDSCAPE && orientation != SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    public void setAutoRotateEnable(boolean autoRotateEnable) {
        // Takes effect on the next enable call; it does not unregister an active listener.
        this.autoRotateEnable = autoRotateEnable;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    @Override
    public void disable() {
        // With autoRotateEnable false, enable does nothing, but disable still unregisters the
        // listener.
        super.disable();
    }

    @Override
    public void enable() {
        if (!autoRotateEnable) return;
        // Defaults to on, so if the setting is not found the listener is still registered.
        boolean autoRotateOn = true;
        try {
            autoRotateOn = (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0);
        } catch (Settings.SettingNotFoundException e) {
            LogUtil.printStackTrace(e);
        }

        // Check if screen rotation is enabled by user
        if (!autoRotateOn) return;
        super.enable();
    }

}
