/*
 * Declares the MVP contract for sound-wave setup, where the model plays the SSID and password as
 * audio, stops it, and checks device state directly or through local and service Observables. The
 * presenter takes the DeviceAddInfo, retries and toggles voice setup; the view gets status, a
 * countdown and, on success, the Class to open next.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface DAVoiceSetContract {

    /**
     * Status values passed to showConfigStatus: sending the sound, waiting for the device to come
     * online, and timed out.
     */
    int CONFIG_STATUS_SEND_VOICE = 0;
    int CONFIG_STATUS_WAIT_DEVICE_ONLINE = 1;
    int CONFIG_STATUS_TIME_OUT = 2;

    interface Model extends IModel {
        void voicePlay(String ssid, String pwd);

        void voiceStop();

        int getDeviceState(String uid);

        Observable<Integer> getDeviceStateWithLocal(final String uid);

        Observable<Integer> getDeviceStateWithService(String uid);
    }

    interface View extends IView {

        void showConfigStatus(boolean isOnline, int status);

        void showConfigSuccess(Class<?> cls);

        void showCountdownInfo(int countdown);
    }

    interface Presenter extends IPresenter {
        void setDeviceAddInfo(DeviceAddInfo info);

        void retry();

        void voiceConfigSwitch(boolean show);
    }

}
