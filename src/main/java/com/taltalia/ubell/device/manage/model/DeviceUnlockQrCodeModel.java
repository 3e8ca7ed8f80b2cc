/*
 * Model for the unlock QR code screen. It passes the request for a device's unlock QR code info,
 * keyed by cid, to the device SDK singleton, which reports back through the caller's listener. Its
 * lifecycle hooks are empty.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.device.manage.contract.DeviceUnlockQrCodeContract;
import com.velvelix.mvpart.mvp.BaseModel;

public class DeviceUnlockQrCodeModel extends BaseModel implements DeviceUnlockQrCodeContract.Model{

    @Override
    public void getUnlockQrCode(String cid, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        QvDeviceSDK.getInstance().getUnlockQrCodeInfo(cid, listener);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
