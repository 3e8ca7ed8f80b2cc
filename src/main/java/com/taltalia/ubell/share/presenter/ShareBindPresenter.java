/*
 * Drives acceptance of a shared device: setShareInfo stores the share and pre-fills the view, then
 * bindDevice checks the chosen name against the devices in the local database and asks the model
 * to bind. Errors are mapped to specific messages or a re-accept prompt, based either on a timeout
 * or on a numeric code carried in the exception message.
 */
package com.taltalia.ubell.share.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.share.contract.ShareBindContract;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class ShareBindPresenter extends BasePresenter<ShareBindContract.Model, ShareBindContract.View> implements ShareBindContract.Presenter {

    /**
     * Set by setShareInfo and read by bindDevice, so setShareInfo must run first.
     */
    private DeviceShareInfo deviceShareInfo;

    public ShareBindPresenter(ShareBindContract.Model m, ShareBindContract.View v) {
        super(m, v);
    }

    @Override
    public void bindDevice(String deviceName) {
        if(TextUtils.isEmpty(deviceName)){
            getV().showMessage(R.string.key_device_name_empty_hint);
            return;
        }
        // Rejects the bind if any stored device already uses this name or already has the share's
        // UID as its cid. The first match stops the scan.
        List<Device> deviceList = AppDatabase.getDeviceList();
        for (Device device : deviceList){
            if (device.getDeviceName().equals(deviceName)) {
                getV().showMessage(R.string.key_device_name_exist_hint);
                return;
            }
            if (device.getCid().equals(deviceShareInfo.getUid())) {
                getV().showMessage(R.string.key_uid_exist_hint);
                return;
            }
        }
        // The chosen name is written into the stored share object before it is sent, so the model
        // binds with that name.
        deviceShareInfo.setName(deviceName);
        getM().bindDevice(deviceShareInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Boolean>(mDisposable, this, true, true) {
                    @Override
                    public void onMyError(Throwable e) {
                        getV().hideLoading();
                        if(e instanceof TimeoutException){
                            getV().showMessage(R.string.key_connect_timeout);
                            return;
                        }
                        // The server error code is expected as the exception message text; e.g.
                        // the message "100152007" leads to the already-used re-accept prompt. A
                        // non-numeric or null message falls into the catch, which shows the parse
                        // exception's message instead.
                        try{
                            int result = Integer.parseInt(e.getMessage());
                            switch (result) {
                                case 100101119:
                                    getV().showMessage(R.string.key_unauthorized);
                                    break;
                                case 100152007:
                                    getV().showReAcceptInfo(R.string.key_share_accept_used_hint);
                                    break;
                                case 100151007:
                                    getV().showReAcceptInfo(R.string.key_share_accept_fail_hint);
                                    break;
                                default:
                                    // Unrecognised codes show the generic failure text followed by
                                    // the code.
                                    getV().showMessage(getString(R.string.key_config_fail) + " " + result);
                                break;
                            }
                        }catch (Exception e1) {
                            getV().showMessage(getString(R.string.key_config_fail) + " " + e1.getMessage());
                        }
                    }

                    @Override
                    public void onMyNext(Boolean aBoolean) {
                        super.onMyNext(aBoolean);
                        getV().showBindSuccess();
                    }
                });
    }

    @Override
    public void setShareInfo(DeviceShareInfo info) {
        deviceShareInfo = info;
        // The view is pre-filled with the share UID, the share code and a fixed default device
        // name.
        getV().showBindInfo(info.getUid(), info.getShareCode(), "Device1");
    }
}
