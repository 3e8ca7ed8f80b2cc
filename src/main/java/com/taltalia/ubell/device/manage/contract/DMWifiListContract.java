package com.taltalia.ubell.device.manage.contract;

import android.net.wifi.ScanResult;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Declares the MVP contract for choosing a Wi-Fi network from an Android scan list. The model
 * emits ScanResult lists and stores an SSID with its password. The presenter loads the list and
 * connects to a chosen network, and the view shows the list, a refresh indicator, a password
 * dialog and the connect result.
 */
public interface DMWifiListContract {

    interface View extends IView {

        void showWifiList(List<ScanResult> results);

        void showGetWifiListFail(String errorMsg);

        void showConnectWifiSuccess();

        void showConnectWifiFailDialog(boolean isPasswordError, String errorMsg);

        void showInputPasswordDialog(ScanResult scanResult);

        void showRefresh();

        void hideRefresh();

    }

    interface Model extends IModel {

        Observable<List<ScanResult>> getScanList();

        void saveWifiInfo(String ssid, String password);

    }

    interface Presenter extends IPresenter {

        void getWifiList();

        /**
         * This overload takes no password; the view can ask for one through
         * showInputPasswordDialog before the two-argument form is used.
         */
        void connectTargetWifi(ScanResult scanResult);

        void connectTargetWifi(ScanResult scanResult, String password);

        void checkCurrentWifi();
    }
}
