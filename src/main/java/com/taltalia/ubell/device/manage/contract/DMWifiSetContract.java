package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

/**
 * Declares the MVP contract for putting a device on a Wi-Fi network, both while adding it through
 * DeviceAddInfo and for an existing Device. The model sets Wi-Fi, binds the device, changes Wi-Fi
 * and queries device status through Observables. The presenter also exposes timeout, and the view
 * shows a countdown in seconds, success, or failure with a password-error flag.
 */
public interface DMWifiSetContract {

    interface View extends IView {

        /**
         * On success the view receives a Class object as its target rather than a plain flag.
         */
        void showSetWifiSuccess(Class<?> targetClass);

        void showSetWifiFail(boolean isPasswordError, String errorMsg);

        void showConnectError();

        void showCountDown(int second);

        void showModifyWifiSuccess();
    }

    interface Model extends IModel {

        Observable<Integer> setWifi(DeviceAddInfo deviceAddInfo, String ssid, String password);

        Observable<Boolean> bindDevice(DeviceAddInfo deviceAddInfo);

        Observable<Integer> modifyWifi(Device device, String ssid, String password);

        Observable<Integer> queryDeviceStatus(DeviceAddInfo deviceAddInfo);
    }

    interface Presenter extends IPresenter {

        void setWifi(DeviceAddInfo deviceAddInfo, String ssid, String password);

        void modifyWifi(Device device, String ssid, String password);

        void timeout();

    }
}
