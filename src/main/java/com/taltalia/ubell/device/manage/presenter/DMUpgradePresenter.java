/*
 * Shows a device's firmware versions, tells the user whether an upgrade is available and runs the
 * upgrade while reporting progress. queryDeviceInfo stores the device that checkUpgrade and
 * upgrade read, so it must be called before either of them. After a finished upgrade the latest
 * version becomes the current one and the device record is saved through DeviceList.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DMUpgradeContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DMUpgradePresenter extends BasePresenter<DMUpgradeContract.Model, DMUpgradeContract.View> implements DMUpgradeContract.Presenter {

    /**
     * Set only in queryDeviceInfo and null until then.
     */
    private Device device;

    @Override
    public void checkUpgrade() {
        // Status 4 with a known latest version offers an upgrade, and status 2 means one is
        // running. Any other case, including status 4 with an empty latest version, is reported as
        // already up to date.
        if (!TextUtils.isEmpty(device.getLatestVersion()) && device.getUpgradeStatus() == 4) {
            getV().showUpgradeHint();
        } else {
            if (device.getUpgradeStatus() != 2) {
                getV().showMessage(R.string.key_is_new_version);
            } else {
                getV().showMessage(R.string.key_upgrading_hint);
            }
        }
    }

    @Override
    public void queryDeviceInfo(Device device) {
        this.device = device;
        getV().showDeviceVersion();
        // Versions already on the device are shown at once; the model is queried only when the
        // current or the latest version is empty, and the display is refreshed on both success and
        // failure.
        if (TextUtils.isEmpty(device.getCurrentVersion()) || TextUtils.isEmpty(device.getLatestVersion())) {
            getV().showLoading();
            getM().getDeviceLatestVersion(device)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Integer>(mDisposable, this, true, getString(R.string.key_version_query_fail)) {
                        @Override
                        public void onMyError(Throwable e) {
                            super.onMyError(e);
                            getV().showDeviceVersion();
                        }

                        @Override
                        public void onMyNext(Integer val) {
                            super.onMyNext(val);
                            getV().showDeviceVersion();
                        }
                    });
        }
    }

    @Override
    public void upgrade() {
        getV().showLoading();
        // The upgrade command is sent first, then the progress stream from getDeviceUpgradeProcess
        // feeds onMyNext until it completes or fails.
        getM().setDeviceUpgrade(device)
                .flatMap(val -> getM().getDeviceUpgradeProcess(device))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true) {
                    @Override
                    public void onMyComplete() {
                        super.onMyComplete();
                        // On completion the latest version and its release time are copied into
                        // the current ones, and status 5 is set before DeviceList.updateDeviceInfo
                        // stores the record and the view redraws the versions.
                        device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
                        device.setCurrentVersion(device.getLatestVersion());
                        device.setUpgradeStatus(5);
                        DeviceList.updateDeviceInfo(device, true);
                        getV().showDeviceVersion();
                        getV().showUpgradeSuccess();
                    }

                    @Override
                    public void onMyError(Throwable e) {
                        super.onMyError(e);
                        getV().showUpgradeFail();
                    }

                    @Override
                    public void onMyNext(Integer val) {
                        super.onMyNext(val);
                        getV().showUpgradeProcess(val);
                    }
                });
    }

    public DMUpgradePresenter(DMUpgradeContract.Model model, DMUpgradeContract.View view) {
        super(model, view);
    }
}
