/*
 * Declares the MVP contract for a screen that takes a scanned QR code string and connects to the
 * device access point. The view is told of a bad QR code, of the Wi-Fi switch result and of the
 * Wi-Fi set result, whose success carries the resulting DeviceAddInfo.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;

public interface DANewProduceIntroduceContract {
    interface Model extends IModel{

    }

    interface View extends IView{
        void showQrCodeError();

        void showSwitchWifiSuccess();

        void showSwitchWifiFail();

        void showSetWifiSuccess(DeviceAddInfo info);

        void showSetWifiFail();
    }

    interface Presenter extends IPresenter{
        void setQrCodeInfo(String qrCode);

        void connectDeviceAp(DeviceAddInfo info);
    }
}
