/*
 * Loads the list of a device's unlock QR codes and passes it to the view. A refresh indicator is
 * shown during the load and hidden when the model answers. An error code from the model goes to
 * showResult.
 */
package com.taltalia.ubell.device.manage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.device.manage.contract.DeviceUnlockQrCodeContract;

public class DeviceUnlockQrCodePresenter
        extends BasePresenter<DeviceUnlockQrCodeContract.Model, DeviceUnlockQrCodeContract.View>
        implements DeviceUnlockQrCodeContract.Presenter {
    public DeviceUnlockQrCodePresenter(DeviceUnlockQrCodeContract.Model model,
            DeviceUnlockQrCodeContract.View view) {
        super(model, view);
    }

    @Override
    public void getUnlockQrCode(String deviceId) {
        getV().showRefresh(true);
        // A detached view ends the callback before anything is touched; otherwise refresh is
        // hidden for both success and error.
        getM().getUnlockQrCode(deviceId, result -> {
            if (!isViewAttached()) return;
            getV().showRefresh(false);
            if (result.getCode() != 0) {
                if (!isViewAttached()) return;
                getV().showResult(result.getCode());
                return;
            }
            getV().showQrCodeList(result.getResult().getQrCodeList());
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
