package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.device.manage.model.bean.AddUnlockQrCodeChannelBean;

import java.util.List;

/**
 * Declares the MVP contract for creating, renaming and deleting a device's unlock QR codes. Unlike
 * the Observable-based contracts, the model reports results through LoadListener and
 * SimpleLoadListener callbacks, and every call takes the device uid. The presenter turns
 * attachment info into a list of AddUnlockQrCodeChannelBean for the view. After a creation, the
 * view receives the QR code info together with a string named base64.
 */
public interface DeviceAddUnlockQrCodeContract {
    interface View extends IView {
        void showData(List<AddUnlockQrCodeChannelBean> data);

        void showCreateSuccess(QvDeviceUnlockQrCodeInfo.QrCode qrCodeInfo, String base64);

        void showModifySuccess();

        void showDeleteSuccess();
    }

    interface Presenter extends IPresenter {
        void initData(String uid);

        void setData(String uid, QvDeviceUnlockQrCodeInfo.QrCode qrCodeInfo);

        /**
         * The model's createQrCode takes a single QvDeviceCreateUnlockQrCodeInfo, so the presenter
         * must build that object from these separate arguments.
         */
        void createQrCode(String uid, String name, int channelId, int playType, List<AddUnlockQrCodeChannelBean> showChannels);

        void modifyUnlockQrCodeName(String uid, QvDeviceUnlockQrCodeInfo.QrCode qrCodeInfo, String name);

        void deleteUnlockQrCode(String uid, String codeId);
    }

    interface Model extends IModel {
        void getAttachmentInfo(String uid, LoadListener<QvDeviceAttachmentInfo> loadListener);

        void createQrCode(String uid, QvDeviceCreateUnlockQrCodeInfo createQrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener);

        void modifyUnlockQrCodeName(String uid, QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName, SimpleLoadListener loadListener);

        /**
         * Takes a list of code ids, while the presenter's deleteUnlockQrCode takes one, so a
         * single id has to be wrapped in a list.
         */
        void deleteUnlockQrCode(String uid, List<String> codeIds, SimpleLoadListener loadListener);
    }
}
