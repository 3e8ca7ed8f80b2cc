package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

/**
 * Declares the MVP contract for editing a device's details: the presenter's modify passes a Device
 * and a DeviceModifyInfo on, the model offers an Observable server-side change and a void local
 * change, and the view shows success or a failure message.
 */
public interface DMDeviceInfoEditContract {

    interface View extends IView {

        void showModifySuccess();

        void showModifyFail(String errorMsg);

    }

    interface Model extends IModel {

        Observable<Integer> modifyServiceInfo(Device device, DeviceModifyInfo deviceModifyInfo);

        void modifyLocalInfo(Device device, DeviceModifyInfo deviceModifyInfo);

    }

    interface Presenter extends IPresenter {

        void modify(Device device, DeviceModifyInfo deviceModifyInfo);

    }

}
