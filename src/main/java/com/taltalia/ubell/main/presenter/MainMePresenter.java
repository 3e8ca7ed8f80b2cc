/*
 * Backs the settings screen, passing sound, vibration, channel-switch mode and preview time
 * between the model and the view. getState loads the two toggles into fields and shows all four
 * values. The switch methods flip those cached fields, persist them and redisplay them. Because
 * the fields start false, getState must run before a switch for the toggle to start from the
 * stored value.
 */
package com.taltalia.ubell.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.main.contract.MainMeContract;

public class MainMePresenter extends BasePresenter<MainMeContract.Model, MainMeContract.View> implements MainMeContract.Presenter {

    /**
     * Cached copies of the stored toggles, filled by getState and flipped by the switch methods.
     */
    private boolean vibrationState;
    private boolean soundState;

    public MainMePresenter(MainMeContract.Model model, MainMeContract.View view) {
        super(model, view);
    }

    @Override
    public int getAppPreviewTime() {
        // Read straight from the model with no caching, unlike the two toggles.
        return getM().getAppPreviewTime();
    }

    @Override
    public int getChannelsSwitchMode() {
        return getM().getChannelsSwitchMode();
    }

    @Override
    public void getState() {
        soundState = getM().getSoundState();
        vibrationState = getM().getVibration();
        getV().showSoundState(soundState);
        getV().showVibrationState(vibrationState);
        getV().showChannelSwitchMode(getM().getChannelsSwitchMode());
        getV().showPreviewTimeState(getM().getAppPreviewTime());
    }

    @Override
    public void setAppPreviewTime(int time) {
        getM().setAppPreviewTime(time);
        // The view is shown the value passed in, not a re-read from the model.
        getV().showPreviewTimeState(time);
    }

    @Override
    public void setChannelSwitchMode(int mode) {
        getM().setChannelSwitchMode(mode);
        getV().showChannelSwitchMode(mode);
    }

    @Override
    public void switchSoundState() {
        // Flips the cache, then persists and shows the new value; for example, stored true becomes
        // false after one call.
        soundState = !soundState;
        getM().setSoundState(soundState);
        getV().showSoundState(soundState);
    }

    @Override
    public void switchVibrationState() {
        vibrationState = !vibrationState;
        getM().setVibrationState(vibrationState);
        getV().showVibrationState(vibrationState);
    }

}
