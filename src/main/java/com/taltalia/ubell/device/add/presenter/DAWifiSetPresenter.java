/*
 * Drives device setup over the device's own Wi-Fi access point. configStart checks that the phone
 * is on that access point and binds the connection. It then sends the target network settings
 * through the model, rejoins the target network and polls the device state until the device comes
 * online; dealWithDeviceOnline then binds the device and picks the next screen. A countdown from
 * 150 runs alongside and fails the attempt at zero. Once the settings have been sent,
 * needConfigDevice is false and later configStart calls only poll. showStatus records configStatus
 * so retry knows when a restart is allowed, and configStop unbinds the connection and disposes the
 * pipelines.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DAWifiSetContract;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DAWifiSetPresenter extends BasePresenter<DAWifiSetContract.Model, DAWifiSetContract.View> implements DAWifiSetContract.Presenter {
    private DeviceAddInfo deviceAddInfo;
    /**
     * Set through showStatus or the timeout: 1 to 3 while in progress, -1 after setConfigFail and
     * -2 after the countdown ends. retry restarts only on -1 or -2.
     */
    private int configStatus = 0;
    private static final int TIME_OUT = 2 * 60 + 30;
    private QvCountDownUtil countDownUtil;
    /**
     * Cleared once the settings were sent and the phone left the access point, so retries only
     * poll for the device instead of resending.
     */
    private boolean needConfigDevice = true;
    /**
     * Holds only the settings pipeline; it is cleared before each new send so two sends never
     * overlap.
     */
    private CompositeDisposable disposableWifiConfig = new CompositeDisposable();
    /**
     * Written from the io polling thread; it becomes false once state 0 or 2 is seen.
     */
    private boolean isAlwaysOnline = true;
    private int onlineStatus = -1;

    public DAWifiSetPresenter(DAWifiSetContract.Model model, DAWifiSetContract.View view) {
        super(model, view);
    }

    private void countDownSwitch(boolean isOn) {
        LogUtil.i("countDownSwitch: " + isOn);
        if (isOn) {
            if (countDownUtil == null) countDownUtil = new QvCountDownUtil();
            getV().showCountdownInfo(TIME_OUT);
            countDownUtil.setTimeOut(TIME_OUT);
            countDownUtil.setListener(new QvCountDownUtil.Listener() {
                @Override
                public void onCount(int count) {
                    // At zero, setConfigFail stops the countdown and pipelines and sets status -1.
                    // The branch below then overwrites it with -2 if the view is still attached.
                    if (count == 0) {
                        setConfigFail();
                    }
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // A device never seen offline is accepted at count 60 if its last polled state
                    // is P2P online.
                    if (count == 60 && isAlwaysOnline && DeviceHelper.getInstance().checkP2POnline(onlineStatus)) {
                        dealWithDeviceOnline();
                    }
                    // With TIME_OUT 150, this check applies once count is below 110, showing the
                    // network error whenever DownChannelManager reports no connection.
                    if (count < TIME_OUT - 40) {
                        getV().showOrHideNetError(!DownChannelManager.getInstance().isConnected());
                    }
                    if (count > 0) {
                        getV().showCountdownInfo(count);
                    } else {
                        configStatus = -2;
                        getV().showConfigStatus(false, configStatus);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
            countDownUtil.start();
        } else {
            if (countDownUtil != null) {
                countDownUtil.release();
            }
        }
    }

    private void dealWithDeviceOnline() {
        LogUtil.i("dealWithDeviceOnline");
        // Polling is not stopped here; configStop in each branch below clears the pipelines
        // instead.
        if (!isViewAttached()) return;
        final Device device = DeviceList.getDevice(deviceAddInfo.getUid());
        if (device != null) {
            DeviceHelper.CleanPortOnly(device);
            // After CleanPortOnly, binding waits 3 units via QvRxJavaUtils.Wait and rechecks the
            // view. Success and error both stop setup and go to the main tab.
            QvRxJavaUtils.Wait(3, new QvRxJavaUtils.WaitCallBack() {
                @Override
                public void onWait() {
                    if (!isViewAttached()) return;
                    deviceAddInfo.setName(device.getDeviceName());
                    DeviceHelper.getInstance().bindDevice(deviceAddInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Boolean>(mDisposable, DAWifiSetPresenter.this) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (isViewAttached()) {
                                configStop();
                                getV().showConfigSuccess(MainTabActivity.class);
                            }
                        }

                        @Override
                        public void onNext(Boolean o) {
                            if (isViewAttached()) {
                                configStop();
                                getV().showConfigSuccess(MainTabActivity.class);
                            }
                        }
                    });
                }
            });
        } else {
            // The device is not in DeviceList, so setup stops and the bind screen opens.
            configStop();
            getV().showConfigSuccess(DADeviceBindActivity.class);
        }
    }

    private Observable<Integer> queryDeviceOnlineState(String uid) {
        LogUtil.i("queryDeviceOnlineState");
        // Reads the state every 2000 ms on an io thread. It emits 0 and completes only when a
        // P2P-online state follows an earlier 0 or 2, so a device online from the start never
        // emits here and relies on the countdown's check at 60. The loop ends when the emitter is
        // disposed, when the model is null, or when the sleep is interrupted.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            while (!emitter.isDisposed()) {
                if (getM() == null) return;
                int state = getM().getDeviceState(uid);
                LogUtil.i("state = " + state);
                onlineStatus = state;
                if (state == 0 || state == 2) {
                    isAlwaysOnline = false;
                } else if (DeviceHelper.getInstance().checkP2POnline(state) && !isAlwaysOnline) {
                    emitter.onNext(0);
                    emitter.onComplete();
                }
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    return;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private void setConfigFail() {
        LogUtil.i("setConfigFail current status: " + configStatus);
        countDownSwitch(false);
        showStatus(-1);
        configStop();
    }

    private void setConnectFail() {
        LogUtil.i("setConnectFail");
        if (!isViewAttached()) return;
        // Each connection failure with retries left uses one and shows the network error, so a
        // count of 2 becomes 1. At 0 only the failure status is shown.
        if (deviceAddInfo.getRetryCount() > 0) {
            LogUtil.i("retry: " + deviceAddInfo.getRetryCount());
            deviceAddInfo.setRetryCount(deviceAddInfo.getRetryCount() - 1);
            getV().showNetworkError();
        }
        setConfigFail();
    }

    private void showStatus(int status) {
        showStatus(false, status);
    }

    @Override
    public void configStart() {
        // addQuery runs on every start, retries included.
        DeviceHelper.getInstance().addQuery(deviceAddInfo.getUid());
        LogUtil.i("configStart");
        if (needConfigDevice) {
            showStatus(true, 1);
            // The phone must already be on the device's access point; otherwise the attempt fails
            // before the countdown starts.
            if (!deviceAddInfo.getApName().equals(QvNetUtil.getCurrentWifiName())) {
                setConnectFail();
                return;
            }
            countDownSwitch(true);
            showStatus(2);
            // Binds traffic to the current Wi-Fi. A nonzero code fails the attempt: -4 is shown as
            // a missing permission and any other code as a connection failure.
            QvWifiUtil.getInstance().bindWifiConnect(getV().getActivity(), new QvWifiUtil.BindCallBack() {
                @Override
                public void onResult(int code) {
                    if (code != 0) {
                        setConfigFail();
                        if (isViewAttached()) {
                            QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
                            if (code == -4) {
                                getV().showNoPermission();
                            } else {
                                setConnectFail();
                            }
                        }
                    } else {
                        disposableWifiConfig.clear();
                        // The settings pipeline sends the settings and waits 1 s. On the main
                        // thread it unbinds and rejoins the target network, then waits 5 s on io
                        // and polls until the device is online.
                        getM().setWifi(deviceAddInfo)
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(integer -> Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                                    if (isViewAttached()) {
                                        QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
                                        needConfigDevice = false;
                                        showStatus(3);
                                        // Before Android Q the app rejoins the target network
                                        // itself, and both connect and disconnect let the pipeline
                                        // go on, since polling decides success. On Q and later it
                                        // goes on at once.
                                        if (!QvSystemUtil.IsAndroidQ()) {
                                            QvWifiUtil.getInstance().connectTargetWifi(getV().getActivity(), deviceAddInfo.getTargetName(), deviceAddInfo.getTargetPassword(), true, new QvWifiUtil.CallBack() {
                                                @Override
                                                public void onConnect() {
                                                    LogUtil.i("onConnect");
                                                    if (!emitter.isDisposed()) {
                                                        emitter.onNext(0);
                                                        emitter.onComplete();
                                                    }
                                                }

                                                @Override
                                                public void onDisConnect(int e) {
                                                    LogUtil.i("onDisConnect: " + e);
                                                    if (!emitter.isDisposed()) {
                                                        emitter.onNext(0);
                                                        emitter.onComplete();
                                                    }
                                                }
                                            });
                                        } else {
                                            emitter.onNext(0);
                                            emitter.onComplete();
                                        }
                                    } else {
                                        // A detached view ends the pipeline with an error, which
                                        // onError below treats as a connection failure.
                                        EmitterUtils.onError(emitter, "activity is null");
                                    }
                                })).observeOn(Schedulers.io())
                                .delay(5, TimeUnit.SECONDS)
                                .flatMap(integer -> queryDeviceOnlineState(deviceAddInfo.getUid()))
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Integer>(disposableWifiConfig, DAWifiSetPresenter.this) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // An error whose message is "401" fails without using a retry; any
                                // other error goes through setConnectFail.
                                if (String.valueOf(401).equals(e.getMessage())) {
                                    setConfigFail();
                                } else {
                                    setConnectFail();
                                }
                            }

                            @Override
                            public void onNext(Integer integer) {
                                super.onNext(integer);
                                dealWithDeviceOnline();
                            }
                        });
                    }
                }
            });
        } else {
            // The settings were already sent, so only the countdown and polling run, shown as
            // status 3 with the start flag set.
            showStatus(true, 3);
            countDownSwitch(true);
            queryDeviceOnlineState(deviceAddInfo.getUid()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Integer>(mDisposable, this) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    setConfigFail();
                }

                @Override
                public void onNext(Integer state) {
                    super.onNext(state);
                    dealWithDeviceOnline();
                }
            });
        }
    }

    @Override
    public void configStop() {
        LogUtil.i("configStop");
        if (isViewAttached()) {
            // Unbinding needs the activity, so it is skipped once the view is detached.
            QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
        }
        // Clears mDisposable and the settings pipeline in disposableWifiConfig.
        mDisposable.clear();
        disposableWifiConfig.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the settings pipeline, which is held apart from mDisposable.
        disposableWifiConfig.clear();
    }

    @Override
    public void retry() {
        if (configStatus == -2 || configStatus == -1) {
            configStart();
        }
    }

    @Override
    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
        this.deviceAddInfo = deviceAddInfo;
    }

    private void showStatus(boolean isStart, int status) {
        // configStatus is recorded even when the view is detached, so retry still sees the latest
        // state.
        configStatus = status;
        if (isViewAttached()) getV().showConfigStatus(isStart, status);
    }
}
