package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

/**
 * Declares the MVP contract for changing a device's password. The presenter receives the device
 * and an int mode through setDevice, then calls modify or initPassword with the old, new and
 * confirmation passwords. The model's modify, modifyUnlock and updateDeviceInfo calls each return
 * an Observable of Integer.
 */
public interface DMPasswordModifyContract {

    interface Model extends IModel {

        Observable<Integer> modify(Device device, String newUser, String newPassword, boolean unlock);

        Observable<Integer> modifyUnlock(Device device, String newUser, String newPassword);

        Observable<Integer> updateDeviceInfo(Device device);
    }

    interface View extends IView {

        void showPasswordNotMatch(boolean isNotMatch);

        void showModifySuccess();

        void setDeviceStateChangeListener(DeviceStateChangeListener listener);
    }

    interface Presenter extends IPresenter {

        void setDevice(Device device, int passwordModifyMode);

        void modify(String oldPassword, String newPassword, String newConfirmPassword);

        void initPassword(String oldPassword, String newPassword, String newConfirmPassword, String newDevicePassword);
    }
    /**
     * Handed to the view through setDeviceStateChangeListener; onChange carries no data, so a
     * listener has to read the new state itself.
     */
    interface DeviceStateChangeListener {
        void onChange();
    }

}
