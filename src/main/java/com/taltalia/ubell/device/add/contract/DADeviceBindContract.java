/*
 * Declares the MVP contract for binding a newly configured device to the account. The model sets
 * up the device and its alarm settings, binds it and queries its online state through Observables,
 * with clearQuery taking a device id. The presenter receives QR info and a camera-or-not bind mode
 * alongside bindDevice, and the view only hears of success.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface DADeviceBindContract {

    interface Model extends IModel{
        void initDevice(DeviceAddInfo deviceAddInfo);

        Observable<Boolean> initAlarmSetting(DeviceAddInfo setting);

        Observable<Boolean> bindDevice(DeviceAddInfo setting, boolean isCamera);

        Observable<Integer> queryDeviceOnlineState(DeviceAddInfo setting);

        void clearQuery(String devId);
    }

    interface Presenter extends IPresenter{
        void bindDevice(DeviceAddInfo deviceAddInfo);

        void setBindMode(boolean isCamera);

        void setQrInfo(DeviceAddInfo qrInfo);
    }

    interface View extends IView{
        void showBindSuccess();
    }

}
