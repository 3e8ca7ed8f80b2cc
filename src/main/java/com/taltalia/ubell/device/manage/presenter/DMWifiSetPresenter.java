/*
 * Drives two Wi-Fi flows for a device through the model and reports outcomes to the view. setWifi
 * first checks that the phone is on the device's access point, then binds the network and hands
 * off to setDeviceWifi. That chain sends the credentials, reconnects the phone to its earlier
 * Wi-Fi, polls the device status, and finally binds the device or routes the view to the bind
 * screen. modifyWifi re-sends credentials for a known device and clears its port. timeout clears
 * mDisposable and reports the device as offline.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.device.manage.contract.DMWifiSetContract;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class DMWifiSetPresenter extends BasePresenter<DMWifiSetContract.Model, DMWifiSetContract.View> implements DMWifiSetContract.Presenter {
    /**
     * Value passed to the view's countdown once the credentials have been sent; the unit is
     * whatever showCountDown expects.
     */
    private static final int DEVICE_ONLINE_TIMEOUT = 150;

    public DMWifiSetPresenter(DMWifiSetContract.Model model, DMWifiSetContract.View view) {
        super(model, view);
    }

    /**
     * Accepts the setup when either name is missing or both match; e.g. target "AP1" with current
     * "Home" returns false, while an empty current name returns true.
     */
    private boolean checkWifi(DeviceAddInfo deviceAddInfo) {
        if (deviceAddInfo == null) return false;
        String currWifiName = QvNetUtil.getCurrentWifiName();
        String tarSsid = deviceAddInfo.getApName();
        LogUtil.i("target ssid = " + tarSsid + " current ssid = " + currWifiName);
        return TextUtils.isEmpty(tarSsid) || TextUtils.isEmpty(currWifiName)
                || currWifiName.equals(tarSsid);
    }

    private void setDeviceWifi(DeviceAddInfo deviceAddInfo, String ssid, String wifiPwd) {
        // The one-second delay runs before the network is unbound on the main thread, because
        // unbind and the view calls need the UI thread.
        getM().setWifi(deviceAddInfo, ssid, wifiPwd)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(integer -> {
                    // Unbinding happens even when the view is gone, so the process binding from
                    // setWifi is always released here.
                    QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
                    if (isViewAttached()) {
                        getV().hideLoading();
                        getV().showCountDown(DEVICE_ONLINE_TIMEOUT);
                        return 1;
                    }
                    // A detached view yields -1, which the next step turns into an error so no
                    // reconnect or polling happens.
                    return -1;
                })
                // reconnect the phone to its previous wifi before polling the device status
                .flatMap((Function<Integer, ObservableSource<Integer>>) integer ->
                        Observable.create((ObservableOnSubscribe<Integer>) e -> {
                            if (integer < 0) {
                                EmitterUtils.onError(e, 0);
                                return;
                            }
                            LogUtil.i("connect wifi : " + AppVariates.APP_CURRENT_WIFI);
                            // With no remembered Wi-Fi name, polling starts at once on whatever
                            // network the phone is on.
                            if (TextUtils.isEmpty(AppVariates.APP_CURRENT_WIFI)) {
                                e.onNext(0);
                                e.onComplete();
                                return;
                            }
                            // Uses an empty password with the remembered name; both outcomes emit
                            // a value, so polling proceeds even if the reconnect fails.
                            QvWifiUtil.getInstance().connectTargetWifi(getV().getActivity(), AppVariates.APP_CURRENT_WIFI, "", true, new QvWifiUtil.CallBack() {
                                @Override
                                public void onConnect() {
                                    e.onNext(0);
                                    e.onComplete();
                                }

                                @Override
                                public void onDisConnect(int i) {
                                    e.onNext(1);
                                    e.onComplete();
                                }
                            });
                        }))
                .flatMap(integer -> getM().queryDeviceStatus(deviceAddInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this) {

                    @Override
                    public void onMyError(Throwable throwable) {
                        QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
                        // True when the phone is still on the device's access point; the view gets
                        // false in that case and true otherwise.
                        boolean sameWifi = !TextUtils.isEmpty(deviceAddInfo.getApName()) && deviceAddInfo.getApName().equals(QvNetUtil.getCurrentWifiName());
                        if (sameWifi) {
                            getV().showSetWifiFail(false, throwable.getMessage());
                        } else {
                            getV().showSetWifiFail(true, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onMyNext(Integer integer) {
                        // Resets the native port server before deciding where to send the user.
                        QvJniApi.ResetNetPortServer();
                        // A device already in the local list is re-bound under its stored name; an
                        // unknown one is sent to the bind activity instead.
                        Device device = DeviceList.getDevice(deviceAddInfo.getUid());
                        if (device != null) {
                            deviceAddInfo.setName(device.getDeviceName());
                            getM().bindDevice(deviceAddInfo)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SimpleObserver<Boolean>() {
                                        @Override
                                        public void onError(Throwable throwable) {
                                            // A bind failure still leads to the main tab, same as
                                            // success, so the user is not stuck on this screen.
                                            super.onError(throwable);
                                            if (isViewAttached()) {
                                                getV().showSetWifiSuccess(MainTabActivity.class);
                                            }
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (isViewAttached()) {
                                                getV().showSetWifiSuccess(MainTabActivity.class);
                                            }

                                        }
                                    });
                        } else {
                            getV().showSetWifiSuccess(DADeviceBindActivity.class);
                        }
                    }
                });
    }

    @Override
    public void modifyWifi(Device device, String ssid, String wifiPass) {
        // A null device is ignored silently, with no view call.
        if (device == null) {
            return;
        }
        getM().modifyWifi(device, ssid, wifiPass)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // After the model reports success, the device's port is cleaned and the
                        // value is replaced by 0 before the five-second wait.
                        DeviceHelper.CleanPort(device);
                        return 0;
                    }
                })
                .delay(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true, true, getString(R.string.key_config_fail)) {
                    @Override
                    public void onMyNext(Integer value) {
                        super.onMyNext(value);
                        getV().showModifyWifiSuccess();
                    }
                });
    }

    @Override
    public void setWifi(final DeviceAddInfo deviceAddInfo, final String ssid, final String wifiPwd) {
        // Fails fast when the phone is on some Wi-Fi other than the device's access point.
        if (!checkWifi(deviceAddInfo)) {
            getV().showConnectError();
            return;
        }
        getV().showLoading();
        // setDeviceWifi runs only from the bind callback, so the credentials go out over the bound
        // network; the callback's integer is unused.
        QvWifiUtil.getInstance().bindWifiConnect(getV().getActivity(), integer -> setDeviceWifi(deviceAddInfo, ssid, wifiPwd));
    }

    @Override
    public void timeout() {
        // Clearing mDisposable drops any pending chain work it holds, so a late status result no
        // longer reaches the view after the timeout.
        mDisposable.clear();
        getV().showSetWifiFail(true, getString(R.string.key_device_add_device_offline));
    }
}
