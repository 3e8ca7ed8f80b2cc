package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

/**
 * Declares the MVP contract for a device firmware upgrade: the presenter checks for an upgrade and
 * starts one. The model reports upgrade progress, the latest version and the upgrade request as
 * Observables of Integer. The view shows the version, a hint, the progress, and success or
 * failure.
 */
public interface DMUpgradeContract {

    interface View extends IView {
        void showDeviceVersion();

        void showUpgradeHint();

        void showUpgradeProcess(int progress);

        void showUpgradeSuccess();

        void showUpgradeFail();
    }

    interface Model extends IModel {

        Observable<Integer> getDeviceUpgradeProcess(Device device);

        Observable<Integer> getDeviceLatestVersion(Device device);

        Observable<Integer> setDeviceUpgrade(Device device);
    }

    interface Presenter extends IPresenter {

        void checkUpgrade();

        void upgrade();

        void queryDeviceInfo(Device device);
    }
}
