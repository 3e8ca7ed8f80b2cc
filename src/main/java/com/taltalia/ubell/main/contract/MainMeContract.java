/*
 * MVP contract for a settings screen covering sound, vibration, a channel-switch mode and a
 * preview time. The presenter flips the two boolean settings and reads or writes the two int ones
 * through the model. The view is given each value to display. No range for the int values is set
 * here.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface MainMeContract {
    interface Model extends IModel {
        boolean getSoundState();

        boolean getVibration();

        void setSoundState(boolean enabled);

        void setVibrationState(boolean enabled);

        void setChannelSwitchMode(int mode);

        int getChannelsSwitchMode();

        int getAppPreviewTime();

        void setAppPreviewTime(int previewTime);
    }

    interface View extends IView {
        void showSoundState(boolean isOpen);

        void showVibrationState(boolean isOpen);

        void showChannelSwitchMode(int mode);

        void showPreviewTimeState(int time);
    }

    interface Presenter extends IPresenter {
        void switchSoundState();

        void switchVibrationState();

        void getState();

        void setChannelSwitchMode(int mode);

        int getChannelsSwitchMode();

        int getAppPreviewTime();

        void setAppPreviewTime(int previewTime);
    }
}
