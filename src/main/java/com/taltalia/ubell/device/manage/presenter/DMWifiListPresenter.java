/*
 * Lists nearby Wi-Fi networks and connects the phone to the one the user picks. A network that
 * exists and is still marked connectable is first tried with an empty password. Otherwise, or
 * after that try fails, the view asks for a password and the two-argument connectTargetWifi
 * retries with it, saving the SSID and password through the model on success. A failure with
 * reason -2 records the SSID in targetWifi, so that a later checkCurrentWifi reports success once
 * the phone's current Wi-Fi name matches. The per-network connectable flag kept by QvWifiUtil
 * decides which path the next attempt takes.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.net.wifi.ScanResult;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DMWifiListContract;
import com.taltalia.ubell.publico.base.MyObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DMWifiListPresenter extends BasePresenter<DMWifiListContract.Model, DMWifiListContract.View> implements DMWifiListContract.Presenter {

    /**
     * Real SSID recorded after a -2 failure; while it is null, checkCurrentWifi does nothing.
     */
    private String targetWifi = null;

    /**
     * Skips the dialog when no view is attached, since connection callbacks can arrive after the
     * screen is gone.
     */
    private void showInputPasswordDialog(ScanResult result) {
        if (isViewAttached()) {
            getV().showInputPasswordDialog(result);
        }
    }

    @Override
    public void checkCurrentWifi() {
        // The comparison uses the GetRealSsid form stored in targetWifi, not the raw ScanResult
        // SSID.
        if (targetWifi != null && targetWifi.equals(QvNetUtil.getCurrentWifiName())) {
            getV().showConnectWifiSuccess();
        }
    }

    @Override
    public void connectTargetWifi(ScanResult scanResult) {
        // The no-password attempt runs only when the network exists and is still marked
        // connectable; if either check fails, the password dialog opens directly.
        boolean exist = QvWifiUtil.getInstance().isWifiExist(scanResult);
        LogUtil.i("is exist: " + exist);
        if (exist) {
            boolean connectAble = QvWifiUtil.getInstance().isConnectAble(scanResult);
            LogUtil.i("connect able: " + connectAble);
            if (connectAble) {
                getV().showLoading();
                QvWifiUtil.getInstance().connectTargetWifi(mContext, scanResult, "", true, new QvWifiUtil.CallBack() {
                    @Override
                    public void onConnect() {
                        // The flag is set before the attached check, so it is recorded even if the
                        // screen has closed.
                        QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                        if (!isViewAttached()) return;
                        getV().hideLoading();
                        getV().showConnectWifiSuccess();
                    }

                    @Override
                    public void onDisConnect(int failReason) {
                        if (isViewAttached()) getV().hideLoading();
                        // -2: the network itself is reachable, remember it as the target
                        if (failReason != -2) {
                            // Marking the network not connectable makes the next tap go straight
                            // to the password dialog.
                            QvWifiUtil.getInstance().setConnectAble(scanResult, false);
                            showInputPasswordDialog(scanResult);
                        } else {
                            QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                            targetWifi = QvWifiUtil.GetRealSsid(scanResult.SSID);
                            if (isViewAttached()) {
                                getV().showConnectWifiFailDialog(false, QvWifiUtil.GetRealSsid(scanResult.SSID));
                            }
                        }

                    }
                });
            } else {
                showInputPasswordDialog(scanResult);
            }
        } else {
            showInputPasswordDialog(scanResult);
        }
    }

    @Override
    public void getWifiList() {
        getV().showRefresh();
        getM().getScanList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<ScanResult>>(mDisposable, this) {
                    @Override
                    public void onMyError(Throwable e) {
                        // An error only stops the refresh indicator; no message is shown.
                        getV().hideRefresh();
                    }

                    @Override
                    public void onMyNext(List<ScanResult> val) {
                        getV().hideRefresh();
                        // An empty scan shows the unavailable message plus a hint chosen by the
                        // location service state: the Wi-Fi config hint when it is on, or a
                        // request to enable location when it is off, in which case the location
                        // settings prompt is also opened.
                        if(val.size() > 0) {
                            getV().showWifiList(val);
                        } else {
                            boolean isOpen = QvWifiUtil.CheckLocationService();
                            String message = getV().getActivity().getString(R.string.key_network_unavailable) + "\n" + (isOpen ? getV().getActivity().getString(R.string.key_wifi_config_hint) : getV().getActivity().getString(R.string.key_device_add_open_location));
                            getV().showGetWifiListFail(message);
                            if (!isOpen) {
                                QvWifiUtil.DisplayLocationSettingsRequest(getV().getActivity());
                            }
                        }
                    }
                });

    }

    @Override
    public void connectTargetWifi(ScanResult scanResult, String password) {
        getV().showLoading();

        // Unlike the first attempt, this passes the user's password, and on success the real SSID
        // is saved with that password through the model.
        QvWifiUtil.getInstance().connectTargetWifi(mContext, scanResult, password, false, false, new QvWifiUtil.CallBack() {
            @Override
            public void onConnect() {
                QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                getM().saveWifiInfo(QvWifiUtil.GetRealSsid(scanResult.SSID), password);
                if (!isViewAttached()) return;
                getV().hideLoading();
                getV().showConnectWifiSuccess();
            }

            @Override
            public void onDisConnect(int failReason) {
                // The network is first marked not connectable; for reason -2 the flag is set back
                // to true and the SSID becomes targetWifi, but only while a view is attached,
                // because the detached check returns before that branch.
                QvWifiUtil.getInstance().setConnectAble(scanResult, false);
                if (!isViewAttached()) return;
                getV().hideLoading();
                if (failReason != -2) {
                    // Any reason other than -2 opens the fail dialog with true; the -2 case below
                    // uses false.
                    getV().showConnectWifiFailDialog(true, QvWifiUtil.GetRealSsid(scanResult.SSID));
                } else {
                    targetWifi = QvWifiUtil.GetRealSsid(scanResult.SSID);
                    QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                    getV().showConnectWifiFailDialog(false, QvWifiUtil.GetRealSsid(scanResult.SSID));
                }
            }
        });
    }

    public DMWifiListPresenter(DMWifiListContract.Model model, DMWifiListContract.View view) {
        super(model, view);
    }
}
