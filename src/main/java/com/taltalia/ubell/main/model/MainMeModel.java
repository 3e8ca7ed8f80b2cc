/*
 * Reads and writes the user's settings for vibration, notification sound, app preview time and
 * channel switch mode. Each getter and setter delegates straight to the SpUtil singleton, with no
 * caching or validation.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.main.contract.MainMeContract;
import com.taltalia.ubell.publico.util.SpUtil;

public class MainMeModel extends BaseModel implements MainMeContract.Model {

    @Override
    public void setVibrationState(boolean checked) {
        SpUtil.getInstance().setVibration(checked);
    }

    @Override
    public boolean getVibration() {
        return SpUtil.getInstance().getVibration();
    }

    @Override
    public boolean getSoundState() {
        return SpUtil.getInstance().getNotificationSound();
    }

    @Override
    public void setSoundState(boolean checked) {
        SpUtil.getInstance().setNotificationSound(checked);
    }

    @Override
    public int getAppPreviewTime() {
        return SpUtil.getInstance().getAppPreviewTime();
    }

    @Override
    public void setAppPreviewTime(int time) {
        SpUtil.getInstance().setAppPreviewTime(time);
    }

    /**
     * This setter and getChannelsSwitchMode use SpUtil's AppSwitchChannelMode pair, so both touch
     * the same stored value.
     */
    @Override
    public void setChannelSwitchMode(int mode) {
        SpUtil.getInstance().setAppSwitchChannelMode(mode);
    }

    @Override
    public int getChannelsSwitchMode() {
        return SpUtil.getInstance().getAppSwitchChannelMode();
    }
}
