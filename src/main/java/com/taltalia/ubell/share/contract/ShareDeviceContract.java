/*
 * Defines the roles for presenting an outgoing device share: the presenter turns device or share
 * details into a link that the view shows as a QR code, as text and with an optional expiry hint,
 * and it copies text to the clipboard.
 */
package com.taltalia.ubell.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;

public interface ShareDeviceContract {

    interface View extends IView {

        void showQRCode(String url);

        void showTextUrl(String url);

        void showTimeHint(boolean show, String hint);
    }

    interface Presenter extends IPresenter {

        boolean copy(String content);

        void getShareInfo(Device device, String url);

        void getShareInfo(DeviceShareInfo deviceShareInfo);
    }

    interface Model extends IModel {
    }
}
