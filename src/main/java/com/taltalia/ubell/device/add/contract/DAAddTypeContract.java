/*
 * Declares the MVP contract for the add-method screen: the presenter connects to the device access
 * point using a DeviceAddInfo and reports through the view's Wi-Fi switch success or failure
 * callbacks.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;

public interface DAAddTypeContract {
    interface Model extends IModel{

    }

    interface View extends IView{
        void showSwitchWifiSuccess();
        void showSwitchWifiFail();
    }

    interface Presenter extends IPresenter{
        void connectDeviceAp(DeviceAddInfo info);
    }
}
