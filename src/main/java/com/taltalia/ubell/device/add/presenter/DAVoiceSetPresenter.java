/*
 * Drives device setup by sound. voiceConfigSwitch(true) plays the network name and a derived
 * password through the model, starts a countdown and starts polling the device state every 2000
 * ms. voiceConfigSwitch(false) stops all three. The poll and the countdown share onlineStatus,
 * isAlwaysOnline, needSendVoice and configStatus. When the device comes online,
 * dealWithDeviceOnline stops polling, binds the device if DeviceList knows it, and gives the view
 * its next screen. When the countdown runs out, configStatus becomes 2, which lets retry restart
 * the whole sequence.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DAVoiceSetContract;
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

public class DAVoiceSetPresenter extends BasePresenter<DAVoiceSetContract.Model, DAVoiceSetContract.View> implements DAVoiceSetContract.Presenter{
    private DeviceAddInfo deviceAddInfo;
    /**
     * Starts at -1. It is set to 0 while sound plays, to 1 once the poll stops the sound, and to 2
     * when the countdown reaches zero; retry acts only on 2.
     */
    private int configStatus = -1;
    /**
     * 2 * 60 + 30 = 150, the value the countdown is set to and the first count shown.
     */
    private static final int TIME_OUT = 2 * 60 + 30;
    private QvCountDownUtil countDownUtil;
    private CompositeDisposable compositeDisposableQueryState = new CompositeDisposable();
    /**
     * Cleared the first time the poll reports state 1, 2 or 4, so later starts skip the sound and
     * go straight to status 1.
     */
    private boolean needSendVoice = true;
    /**
     * Stays true until the poll sees state 0 or 2. A device never seen in those states is accepted
     * only by the countdown's check at 60, not by each poll.
     */
    private boolean isAlwaysOnline = true;
    /**
     * Latest polled state, read by the countdown's check at 60; it stays -1 until the first poll
     * result.
     */
    private int onlineStatus = -1;

    public DAVoiceSetPresenter(DAVoiceSetContract.Model model, DAVoiceSetContract.View view) {
        super(model, view);
    }

    private void countDownSwitch(boolean isOn) {
        LogUtil.i( "countDownSwitch: " + isOn);
        if (isOn) {
            // The countdown object is reused across retries; only its timeout and listener are
            // reset.
            if (countDownUtil == null) countDownUtil = new QvCountDownUtil();
            getV().showCountdownInfo(TIME_OUT);
            countDownUtil.setTimeOut(TIME_OUT);
            countDownUtil.setListener(new QvCountDownUtil.Listener() {
                @Override
                public void onCount(int count) {
                    // At zero the sound, countdown and poll are stopped before the failure status
                    // below is shown.
                    if (count == 0) {
                        voiceConfigSwitch(false);
                    }
                    // Once the view is gone, the countdown releases itself and nothing more is
                    // shown.
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // For a device never seen offline, its last polled state is checked at count
                    // 60; if it is P2P online, setup stops and binding starts.
                    if (count == 60 && isAlwaysOnline && DeviceHelper.getInstance().checkP2POnline(onlineStatus)) {
                        voiceConfigSwitch(false);
                        dealWithDeviceOnline();
                    }
                    if (count > 0) {
                        getV().showCountdownInfo(count);
                    } else {
                        configStatus = 2;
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
        // Polling stops first so a later poll result cannot start a second binding.
        queryDeviceStateSwitch(false);
        if (!isViewAttached()) return;
        final Device device = DeviceList.getDevice(deviceAddInfo.getUid());
        // A device already in DeviceList is bound in place and the user goes to the main tab;
        // otherwise the view opens the bind screen.
        if (device != null) {
            DeviceHelper.CleanPortOnly(device);
            // Binding waits 3 units via QvRxJavaUtils.Wait after CleanPortOnly, and the view is
            // checked again because it may have closed meanwhile.
            QvRxJavaUtils.Wait(3, new QvRxJavaUtils.WaitCallBack() {
                @Override
                public void onWait() {
                    if (!isViewAttached()) return;
                    deviceAddInfo.setName(device.getDeviceName());
                    DeviceHelper.getInstance().bindDevice(deviceAddInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Boolean>(mDisposable, DAVoiceSetPresenter.this) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failed bind still leads to the main tab, the same as success.
                            if (isViewAttached()) getV().showConfigSuccess(MainTabActivity.class);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (isViewAttached()) getV().showConfigSuccess(MainTabActivity.class);
                        }
                    });
                }
            });
        } else {
            getV().showConfigSuccess(DADeviceBindActivity.class);
        }
    }

    private void queryDeviceStateSwitch(boolean isOn) {
        LogUtil.i("queryDeviceStateSwitch: " + isOn);
        // Clearing first disposes any earlier poll, so a new start never leaves two polls running.
        compositeDisposableQueryState.clear();
        if (isOn) {
            QvOnlineDeviceHelper.getInstance().clearLocalDevice();
            // Polls on an io thread, sleeping 2000 ms and then emitting the model's state for the
            // uid, until disposed; an interrupted sleep ends the loop without completing.
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                while (!emitter.isDisposed()) {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        break;
                    }
                    emitter.onNext(getM().getDeviceState(deviceAddInfo.getUid()));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Integer>(compositeDisposableQueryState) {
                @Override
                public void onNext(Integer integer) {
                    super.onNext(integer);
                    onlineStatus = integer;
                    // State 0 or 2 marks the device as having been offline, so a later P2P-online
                    // state finishes setup at once.
                    if (integer == 0 || integer == 2) {
                        isAlwaysOnline = false;
                    } else if (DeviceHelper.getInstance().checkP2POnline(integer) && !isAlwaysOnline) {
                        voiceConfigSwitch(false);
                        dealWithDeviceOnline();
                    }
                    // The first state of 2, 1 or 4 stops the sound; needSendVoice is cleared here
                    // so this runs once.
                    if (needSendVoice && (integer == 2 || integer == 1 || integer == 4)) {
                        needSendVoice = false;
                        getM().voiceStop();
                        if (isViewAttached()) {
                            configStatus = 1;
                            getV().showConfigStatus(false, configStatus);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void retry() {
        // Only a timed-out attempt (status 2) is retried.
        if (configStatus == 2) {
            voiceConfigSwitch(true);
        }
    }

    @Override
    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
        this.deviceAddInfo = deviceAddInfo;
    }

    @Override
    public void voiceConfigSwitch(boolean isOn) {
        LogUtil.i("voiceConfigSwitch: " + isOn);
        if (isOn) {
            // addQuery runs on every start, retries included.
            DeviceHelper.getInstance().addQuery(deviceAddInfo.getUid());
            if (needSendVoice) {
                configStatus = 0;
                String ssid = deviceAddInfo.getTargetName();
                // The password sent is the uid's last four characters followed by the target
                // password, so uid "AB123456" with password "pw" gives "3456pw". A uid shorter
                // than four characters makes substring throw.
                String pwd = deviceAddInfo.getUid().substring(deviceAddInfo.getUid().length() - 4) + deviceAddInfo.getTargetPassword();
                LogUtil.i("send data : " + ssid);
                getM().voicePlay(ssid, pwd);
            } else {
                configStatus = 1;
            }
            if (isViewAttached()) {
                getV().showConfigStatus(true, configStatus);
            }
        } else {
            getM().voiceStop();
        }
        // The countdown and the poll follow the same on/off switch, countdown first.
        countDownSwitch(isOn);
        queryDeviceStateSwitch(isOn);
    }
}
