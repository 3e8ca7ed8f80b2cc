/*
 * Joins the phone to a device's own Wi-Fi access point while a device is being added. When the
 * DeviceAddInfo has no AP name yet, it scans for Wi-Fi networks and rescans once if none belongs
 * to the device uid. It then stores the matched SSID as the AP name and joins that network. When
 * an AP name is already present, it joins that network directly. The passed DeviceAddInfo is
 * changed in place, so the caller's object holds the chosen SSID afterwards. Outcomes reach the
 * view as switch-success or switch-fail, and the callbacks check isViewAttached before touching
 * the view.
 */
package com.taltalia.ubell.device.add.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DAAddTypeContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DAAddTypePresenter extends BasePresenter<DAAddTypeContract.Model, DAAddTypeContract.View> implements DAAddTypeContract.Presenter {
    public DAAddTypePresenter(DAAddTypeContract.Model m, DAAddTypeContract.View v) {
        super(m, v);
    }

    @Override
    public void connectDeviceAp(final DeviceAddInfo deviceAddInfo) {
        // An empty AP name means the SSID must be found by scanning for a network that
        // DeviceHelper accepts as this uid's device.
        if (TextUtils.isEmpty(deviceAddInfo.getApName())) {
            getV().showLoading();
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
                            // The scan can finish after the view is gone, and then all UI work is
                            // skipped.
                            if (!isViewAttached()) return;
                            ScanResult target = findTargetWifi(list, deviceAddInfo.getUid());
                            if (target != null) {
                                // The SSID is normalized with GetRealSsid, as in findTargetWifi,
                                // so the stored AP name is the exact string that matched.
                                deviceAddInfo.setApName(QvWifiUtil.GetRealSsid(target.SSID));
                                connectTargetWifi(deviceAddInfo);
                            } else {
                                LogUtil.i("target is null");
                                showConfigFail();
                            }
                        }

                        // Nothing to do here, because the outcome is already decided in onMyNext
                        // or onMyError.
                        @Override
                        public void onMyComplete() {
                        }
                    });
        } else {
            connectTargetWifi(deviceAddInfo);
        }
    }


    private void connectTargetWifi(final DeviceAddInfo deviceAddInfo) {
        // On Android Q the loading indicator is hidden before joining. On other versions it stays
        // up until a connect callback hides it.
        if (QvSystemUtil.IsAndroidQ()) {
            getV().hideLoading();
        } else {
            getV().showLoading();
        }
        // The join is asynchronous and reports through the callback. A disconnect goes through
        // showConfigFail, which checks the view itself.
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
     * null for an empty list or when nothing matches.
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
     * Shared failure path that hides loading and shows switch-fail, but only while a view is
     * attached.
     */
    private void showConfigFail() {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        getV().showSwitchWifiFail();
    }

}
