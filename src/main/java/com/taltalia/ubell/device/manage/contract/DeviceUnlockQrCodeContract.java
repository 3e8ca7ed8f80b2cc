package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

/**
 * Declares the MVP contract for listing a device's unlock QR codes: the presenter asks the model
 * by uid, and the model answers through a LoadListener with QvDeviceUnlockQrCodeInfo. The view
 * then toggles a refresh indicator and shows the QrCode list.
 */
public interface DeviceUnlockQrCodeContract {
    interface View extends IView {
        void showRefresh(boolean isShow);

        void showQrCodeList(List<QvDeviceUnlockQrCodeInfo.QrCode> unlockQrCodeList);
    }

    interface Presenter extends IPresenter {
        void getUnlockQrCode(String uid);
    }

    interface Model extends IModel {
        void getUnlockQrCode(String uid, LoadListener<QvDeviceUnlockQrCodeInfo> listener);
    }
}
