/*
 * Declares the MVP contract for access-point Wi-Fi setup. The model pushes the DeviceAddInfo to
 * the device as an Observable<Integer> and checks device state locally or through a service
 * Observable. The presenter starts, stops and retries, and the view shows status, countdown,
 * network errors, a permission prompt and the success target.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface DAWifiSetContract {

    /**
     * Negative values mark failure, either connecting to the device or waiting for it to come
     * online timing out; positive values 1 to 3 name the progress stages of connecting, sending
     * data and waiting online.
     */
    int CONFIG_STATUS_CONNECT_FAIL = -1;

    int CONFIG_STATUS_WAIT_DEVICE_ONLINE_TIME_OUT = -2;

    int CONFIG_STATUS_CONNECT_DEVICE = 1;

    int CONFIG_STATUS_SEND_DATA = 2;

    int CONFIG_STATUS_WAIT_DEVICE_ONLINE = 3;

    interface Model extends IModel{
        Observable<Integer> setWifi(DeviceAddInfo info);

        int getDeviceState(String uid);

        public Observable<Integer> getDeviceStateWithService(final String uid);
    }

    interface View extends IView{
        void showConfigStatus(boolean isOnline, int status);

        void showConfigSuccess(Class<?> cls);

        void showCountdownInfo(int countdown);

        void showOrHideNetError(boolean shouldShow);

        void showNoPermission();

        void showNetworkError();
    }

    interface Presenter extends IPresenter{
        void setDeviceAddInfo(DeviceAddInfo info) ;

        void retry();

        void configStart();

        void configStop();
    }

}
