/*
 * Validates the entered details for a new device and binds it to the account. bindDevice first
 * checks local input and looks for duplicates among devices saved in AppDatabase. It then chains
 * the model calls: query online state, bind only when DeviceHelper reports P2P online, and
 * initialize alarm settings, with the result delivered on the main thread. Failures are mapped to
 * messages by result code. bindMode and the QR snapshot are read while bindDevice's chain runs, so
 * setBindMode and setQrInfo must be called before bindDevice for their values to apply.
 */
package com.taltalia.ubell.device.add.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DADeviceBindContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DADeviceBindPresenter extends BasePresenter<DADeviceBindContract.Model, DADeviceBindContract.View> implements DADeviceBindContract.Presenter {
    /**
     * Holds only the uid and auth code from a scanned QR code, or null when none was set. It is
     * used to choose which wrong-password message to show.
     */
    private DeviceAddInfo deviceQrCodeInfo = null;
    /**
     * Passed negated to the model's bindDevice, and false unless setBindMode changes it.
     */
    private boolean bindMode;

    public DADeviceBindPresenter(DADeviceBindContract.Model m, DADeviceBindContract.View v) {
        super(m, v);
    }

    @Override
    public void bindDevice(DeviceAddInfo deviceAddInfo) {

        // Invalid input has already shown its own message, so the method returns before loading is
        // shown.
        if (!checkDeviceAddInput(deviceAddInfo)) {
            return;
        }
        getV().showLoading();
        // An offline device ends the chain with an ExtError built with 100152005, the code the
        // device-offline case below switches on. The alarm initialization runs only after a bind
        // emission.
        getM().queryDeviceOnlineState(deviceAddInfo)
                .flatMap(isOnline -> {
                    if (DeviceHelper.getInstance().checkP2POnline(isOnline))
                        return getM().bindDevice(deviceAddInfo, !bindMode);
                    else
                        return Observable.error(new EmitterUtils.ExtError("-2", "",
                                100152005));
                })
                .flatMap(aBoolean -> getM().initAlarmSetting(deviceAddInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Boolean>(mDisposable, this, true){

                    // Runs for every failure. After the base handling, it clears the model's query
                    // state for this uid.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getM().clearQuery(deviceAddInfo.getUid());
                    }

                    @Override
                    public void onMyError(EmitterUtils.ExtError error) {
                        // Loading is hidden first, so every branch, including the default, ends
                        // without the indicator.
                        getV().hideLoading();
                        switch (error.getResult()) {
                            // unauthorized
                            case 100101119:
                                getV().showMessage(R.string.key_unauthorized);
                                break;

                            // device offline
                            case 100152005:
                                getV().showMessage(getString(R.string.key_device_offline) + " : " + error.getExtCode());
                                break;

                            // wrong password
                            case 100152003:
                                // If the entered auth code equals the one from the QR code, the
                                // default-password hint is shown. Otherwise the generic
                                // incorrect-password message is shown.
                                if (deviceQrCodeInfo != null && deviceAddInfo.getAuthCode().equals(deviceQrCodeInfo.getAuthCode())) {
                                    getV().showMessage(R.string.key_password_default_hint);
                                } else {
                                    getV().showMessage(R.string.key_password_incorrect);
                                }
                                break;
                            default:
                                super.onMyError(error);
                                break;
                        }

                    }

                    @Override
                    public void onMyNext(Boolean result) {
                        // On success, the model initializes the device before the view is told the
                        // bind worked.
                        getM().initDevice(deviceAddInfo);
                        getV().hideLoading();
                        getV().showBindSuccess();
                    }
                });
    }

    /**
     * Checks run in order: name, username, uid, then each saved device. The first failure shows
     * its message and returns false. For example, a saved device whose name and cid both match is
     * reported only as a duplicate name, because the name comparison runs first.
     */
    private boolean checkDeviceAddInput(DeviceAddInfo deviceAddInfo) {

        if (TextUtils.isEmpty(deviceAddInfo.getName())) {
            getV().showMessage(R.string.key_device_name_empty_hint);
            return false;
        }
        if (TextUtils.isEmpty(deviceAddInfo.getUsername())) {
            getV().showMessage(R.string.key_user_name_empty_hint);
            return false;
        }

        if (TextUtils.isEmpty(deviceAddInfo.getUid())) {
            getV().showMessage(R.string.key_uid_empty_hint);
            return false;
        }
        List<Device> deviceList = AppDatabase.getDeviceList();
        for (Device device : deviceList) {
            if (device.getDeviceName().equals(deviceAddInfo.getName())) {
                getV().showMessage(R.string.key_device_name_exist_hint);
                return false;
            }
            if (device.getCid().equals(deviceAddInfo.getUid())) {
                getV().showMessage(R.string.key_uid_exist_hint);
                return false;
            }
        }
        return true;
    }

    @Override
    public void setBindMode(boolean flag) {
        this.bindMode = flag;
    }

    @Override
    public void setQrInfo(DeviceAddInfo qrInfo) {
        // Copies uid and auth code into a new object, so later setter calls on qrInfo do not
        // change the comparison in bindDevice.
        if (qrInfo != null) {
            deviceQrCodeInfo = new DeviceAddInfo();
            deviceQrCodeInfo.setUid(qrInfo.getUid());
            deviceQrCodeInfo.setAuthCode(qrInfo.getAuthCode());
        } else {
            deviceQrCodeInfo = null;
        }
    }
}
