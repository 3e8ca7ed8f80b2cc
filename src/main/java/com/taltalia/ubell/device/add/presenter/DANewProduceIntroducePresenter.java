/*
 * Gets the phone onto a device's access point by two routes. The first scans for a network
 * belonging to the device uid, rescans once if needed, stores the matched SSID and joins it. The
 * second parses a space-separated QR code string into AP name, uid and auth code, and joins that
 * AP directly. Both routes report through the view: the scan route uses switch-wifi success or
 * fail, and the QR route uses set-wifi success or fail or a QR error. The DeviceAddInfo passed to
 * connectDeviceAp is changed in place once a match is found.
 */
package com.taltalia.ubell.device.add.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DANewProduceIntroduceContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DANewProduceIntroducePresenter extends BasePresenter<DANewProduceIntroduceContract.Model, DANewProduceIntroduceContract.View> implements DANewProduceIntroduceContract.Presenter {
    public DANewProduceIntroducePresenter(DANewProduceIntroduceContract.Model m, DANewProduceIntroduceContract.View v) {
        super(m, v);
    }

    @Override
    public void connectDeviceAp(final DeviceAddInfo deviceAddInfo) {
        // Loading is shown before the branch, so it also covers the scanning phase.
        // connectTargetWifi shows it again before joining.
        getV().showLoading();
        if (TextUtils.isEmpty(deviceAddInfo.getApName())) {
            QvWifiUtil.getInstance().getWifiList(true)
                    .flatMap(list -> {
                        if (findTargetWifi(list, deviceAddInfo.getUid()) != null) {
                            return Observable.create(emitter -> {
                                emitter.onNext(list);
                                emitter.onComplete();
                            });
                        } else {
                            return QvWifiUtil.getInstance().getWifiList(true);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<List<ScanResult>>(mDisposable,this) {

                        @Override
                        public void onMyError(Throwable e) {
                            super.onMyError(e);
                            // A scan error ends on the same fail screen as a scan with no matching
                            // network.
                            showConfigFail();
                        }

                        @Override
                        public void onMyNext(List<ScanResult> list) {
                            // The scan can outlive the view, and then all UI work is skipped.
                            if (!isViewAttached()) return;
                            ScanResult target = findTargetWifi(list, deviceAddInfo.getUid());
                            if (target != null) {
                                // Stores the SSID normalized the same way findTargetWifi matched
                                // it.
                                deviceAddInfo.setApName(QvWifiUtil.GetRealSsid(target.SSID));
                                connectTargetWifi(deviceAddInfo);
                            } else {
                                LogUtil.i("target is null");
                                showConfigFail();
                            }
                        }

                        @Override
                        public void onMyComplete() {
                        }
                    });
        } else {
            connectTargetWifi(deviceAddInfo);
        }
    }

    @Override
    public void setQrCodeInfo(String qrCode) {
        // The string is split on single spaces, so "AP1 U2 K3" gives apName AP1, uid U2 and
        // authCode K3, and any tokens after the third are ignored. Two spaces in a row produce an
        // empty token that shifts the later fields. Fewer than three tokens shows the QR error.
        String[] array = qrCode.split(" ");
        if (array.length >= 3) {
            final DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
            deviceAddInfo.setApName(array[0]);
            deviceAddInfo.setUid(array[1]);
            deviceAddInfo.setAuthCode(array[2]);

            getV().showLoading();
            // On success the parsed info is handed to the view. On disconnect, loading is hidden
            // here and set-wifi fail is shown, which differs from the switch-wifi fail used by the
            // scan route.
            QvWifiUtil.getInstance().connectTargetWifi(getV().getActivity(), deviceAddInfo.getApName(), deviceAddInfo.getUid(), true, new QvWifiUtil.CallBack() {
                @Override
                public void onConnect() {
                    if (!isViewAttached())
                        return;
                    getV().hideLoading();
                    getV().showSetWifiSuccess(deviceAddInfo);
                }

                @Override
                public void onDisConnect(int reason) {
                    LogUtil.i("onDisConnect: " + reason);
                    if (!isViewAttached())
                        return;
                    getV().hideLoading();
                    getV().showSetWifiFail();
                }
            });
        } else {
            getV().showQrCodeError();
        }
    }

    /**
     * Shows loading on every Android version before joining the stored AP name.
     */
    private void connectTargetWifi(final DeviceAddInfo deviceAddInfo) {
        getV().showLoading();
        QvWifiUtil.getInstance().connectTargetWifi(getV().getActivity(), deviceAddInfo.getApName(), deviceAddInfo.getUid(), true, new QvWifiUtil.CallBack() {
            @Override
            public void onConnect() {
                if (!isViewAttached())
                    return;
                getV().hideLoading();
                getV().showSwitchWifiSuccess();
            }

            @Override
            public void onDisConnect(int reason) {
                LogUtil.i("onDisConnect: " + reason);
                showConfigFail();
            }
        });
    }

    /**
     * Returns the first scan result whose normalized SSID DeviceHelper accepts for uid. It returns
     * null when the list is empty or nothing matches.
     */
    private ScanResult findTargetWifi(List<ScanResult> scanResults, String uid) {
        for(ScanResult scanResult : scanResults) {
            if(DeviceHelper.getInstance().isMyDevice(uid, QvWifiUtil.GetRealSsid(scanResult.SSID))) {
                LogUtil.i("find target wifi");
                return scanResult;
            }
        }
        return null;
    }

    /**
     * Shared failure path for the scan route: it hides loading and shows switch-fail, but only
     * while a view is attached.
     */
    private void showConfigFail() {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        getV().showSwitchWifiFail();
    }
}
