package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.manage.bean.DeviceAlarmState;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

/**
 * Declares the MVP contract for a device's configuration screen: the presenter takes the user's
 * actions, calls the model and drives the view's show and showOrHide methods. The model exposes
 * alarm state, preview frame rate, time sync, device info, password check, upgrade status and
 * deletion mostly as RxJava Observables. Talk mode, pin-to-unlock and the device itself are set
 * through plain void calls. Both presenter and model receive the device through setDevice.
 */
public interface DMConfigContract {

    interface View extends IView {

        void showOrHideTalkMode(boolean show);

        void showOrHideMotion(boolean show);

        void showOrHideZone(boolean show);

        void showOrHideFps(boolean show);

        void showOrHideCall(boolean show);

        void showTalkMode(int talkMode);

        void showMotionAlertState(boolean enable);

        void showZoneAlertState(boolean enable);

        void showRingAlertState(boolean enable);

        void showPinToUnlockState(boolean enable);

        void showOrHideQrCodeUnlock(boolean show);

        void showFps(int fps);

        void showPasswordModifyMode(boolean isPasswordPresetModify);

        void showNewVersion(boolean isNewVersion);

        void showDeviceName(String deviceName);

        void showPasswordCheck();

        void showDeleteCheck();

        void showDeleteSuccess();

        void showDeleteFail(String errorMsg);
    }

    interface Model extends IModel {
        /**
         * Emits all alarm switches as one DeviceAlarmState; setAlarmState also takes a whole
         * object, so changing a single flag still sends all four together.
         */
        Observable<DeviceAlarmState> getAlarmState();

        void setTalkMode(int talkMode);

        void setPinToUnlockState(boolean enable);

        Observable<Integer> setAlarmState(DeviceAlarmState deviceAlarmState);

        Observable<Integer> setPreviewFps(int fps);

        Observable<Integer> timeSync();

        void setDevice(Device device);

        Observable<Integer> getDeviceInfo();

        Observable<Integer> checkPassword(Device device, String password);

        Observable<Integer> getUpgradeStatus();

        /**
         * Emits whether the device may be deleted, separately from deleteDevice, which emits an
         * integer result.
         */
        Observable<Boolean> checkDeleteAble();

        Observable<Integer> deleteDevice();
    }

    interface Presenter extends IPresenter {

        void setDevice(Device device);

        void setTalkMode(int talkMode);

        /**
         * The switch methods take no argument, so the new value must come from state that the
         * presenter already holds.
         */
        void motionAlertSwitch();

        void zoneAlertSwitch();

        void ringAlertSwitch();

        void pinToUnlockSwitch();

        void setFps(int fps);

        void timeSync();

        void updateDeviceInfo();

        void checkPassword(String oldPassword);

        void checkDeleteAble();

        void deleteDevice();

        void onResume();
    }
}
