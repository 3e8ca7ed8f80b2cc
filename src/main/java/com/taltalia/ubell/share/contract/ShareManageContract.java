/*
 * Defines the roles for managing one device's share invitations: the presenter holds the device
 * and a list of shares, calls the model to list, create, delete or edit them, and tells the view
 * to refresh, show a detail or report a creation. Model results carry an integer result code,
 * either wrapped in ComResult or emitted directly.
 */
package com.taltalia.ubell.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.common.ComResult;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ShareManageContract {

    interface View extends IView {

        void showShareInfo();

        void showDetail(boolean show, DeviceShareInfo shareInfo);

        void showShareInfoCreate();

        void setRefresh(boolean refresh);
    }

    interface Presenter extends IPresenter {

        void setDevice(Device device, List<DeviceShareInfo> shareInfoList);

        void getShareInfo();

        void createShareInfo(DeviceShareInfo shareInfo);

        void deleteShareInfo(DeviceShareInfo shareInfo);

        void generateShareInfo();

        void modifyShareInfo(DeviceShareInfo shareInfoOld, DeviceShareInfo shareInfoNew);
    }

    interface Model extends IModel {

        Observable<ComResult<List<DeviceShareInfo>>> getShareInfoList(String uid);

        Observable<ComResult<DeviceShareInfo>> createShareInfo(DeviceShareInfo shareInfo);

        Observable<Integer> deleteShareInfo(DeviceShareInfo shareInfo);

        /**
         * ShareManagePresenter passes null for powers or groupName when that field has not
         * changed.
         */
        Observable<Integer> modifyShareInfo(String id, String powers, String groupName);
    }
}
