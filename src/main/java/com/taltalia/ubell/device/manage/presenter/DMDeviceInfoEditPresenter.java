/*
 * Presenter that validates and saves edits to a device's name and user name. checkInput rejects
 * empty fields and any device name already used by a different device in the local database, and
 * shows a message for the first problem it finds. If the name is unchanged, only local data is
 * updated; otherwise the remote update must return 0 before the local copy is changed.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.contract.DMDeviceInfoEditContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.Device;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DMDeviceInfoEditPresenter extends BasePresenter<DMDeviceInfoEditContract.Model, DMDeviceInfoEditContract.View>
        implements DMDeviceInfoEditContract.Presenter {

    public DMDeviceInfoEditPresenter(DMDeviceInfoEditContract.Model model, DMDeviceInfoEditContract.View view) {
        super(model, view);
    }

    /**
     * Devices with the same cid as the edited one are skipped, so keeping the device's own name
     * passes. Example: renaming to a name held by another cid fails with the name-exists message.
     */
    private boolean checkInput(Device device, DeviceModifyInfo modifyInfo) {
        if (TextUtils.isEmpty(modifyInfo.getDeviceName())) {
            getV().showMessage(R.string.key_device_name_empty_hint);
            return false;
        }

        if (TextUtils.isEmpty(modifyInfo.getUserName())) {
            getV().showMessage(R.string.key_user_name_empty_hint);
            return false;
        }

        List<Device> deviceList = AppDatabase.getDeviceList();
        for (Device d : deviceList) {
            if (d.getCid().equals(device.getCid())) {
                continue;
            }
            if (modifyInfo.getDeviceName().equals(d.getDeviceName())) {
                getV().showMessage(R.string.key_device_name_exist_hint);
                return false;
            }
        }

        return true;
    }

    @Override
    public void modify(Device device, DeviceModifyInfo modifyInfo) {
        if (!checkInput(device, modifyInfo)) {
            return;
        }
        getV().showLoading();
        // The new name is compared with the current one, so an edit that changes only the user
        // name takes this local-only branch with no request.
        if (device.getDeviceName().equals(modifyInfo.getDeviceName())) { // 设备名称不变的情况下,只需修改本地数据库
            getM().modifyLocalInfo(device,modifyInfo);
            getV().hideLoading();
            getV().showModifySuccess();
        }else { // 设备名称修改后需先修改远端数据
            getM().modifyServiceInfo(device, modifyInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Integer>(mDisposable, this, true) {

                        @Override
                        public void onMyError(Throwable e) {
                            getV().hideLoading();
                            // The error text is the config-fail string plus the exception message.
                            // A non-zero result code in onMyNext is shown the same way, with the
                            // code appended.
                            getV().showModifyFail(getString(R.string.key_config_fail) + " " + e.getMessage());
                        }

                        @Override
                        public void onMyNext(Integer result) {
                            getV().hideLoading();
                            if (result == 0) {
                                getM().modifyLocalInfo(device, modifyInfo);
                                getV().showModifySuccess();
                            } else {
                                getV().showModifyFail(getString(R.string.key_config_fail) + " " + result);
                            }
                        }
                    });
        }

    }
}
