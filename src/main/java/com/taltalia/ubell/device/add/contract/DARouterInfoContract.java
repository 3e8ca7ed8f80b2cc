/*
 * Declares the MVP contract for entering router Wi-Fi credentials. The model keeps an app-wide
 * save-password flag and stores, reads and removes a password per SSID. The presenter loads
 * current Wi-Fi info, mirrors the flag, takes the DeviceAddInfo and sets Wi-Fi, while the view can
 * reject a short password or confirm the setting.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;

public interface DARouterInfoContract {
    interface Model extends IModel{
        void setAppIsSavePassword(boolean isSavePassword);
        boolean isAppIsSavePassword();

        /**
         * Passwords are keyed by SSID, so each network keeps its own saved entry.
         */
        String getRouterPassword(String ssid);

        void setRouterPassword(String ssid, String password);

        void removeRouterPassword(String ssid);
    }

    interface View extends IView{
        void showPasswordTooShort();

        void showCurrentWifiInfo(String ssid, String password);

        void showWifiSet();
    }

    interface Presenter extends IPresenter{
        void getCurrentWifiInfo();

        void setWifi(String ssid, String password);

        void setAppIsSavePassword(boolean isSavePassword);

        boolean isAppIsSavePassword();

        void setDeviceAddInfo(DeviceAddInfo info);

    }
}
