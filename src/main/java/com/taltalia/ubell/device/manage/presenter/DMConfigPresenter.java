/*
 * Presenter for a device configuration screen. setDevice stores the device and shows its cached
 * ability and alarm data at once. After a bind-state check it refreshes alarm state and device
 * info from the model. Each alarm switch toggles a copy of the cached DeviceAlarmState, and the
 * copy replaces the cache in the presenter and in DeviceHelper only after the model call succeeds.
 * The PIN-unlock switch turns off directly; turning it on first asks the view for a password,
 * which checkPassword verifies either through the model or against the stored auth code.
 */
package com.taltalia.ubell.device.manage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.bean.DeviceAlarmState;
import com.taltalia.ubell.device.manage.contract.DMConfigContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceAbility;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeoutException;

public class DMConfigPresenter extends BasePresenter<DMConfigContract.Model, DMConfigContract.View>
        implements DMConfigContract.Presenter {

    /**
     * The number of completion reports needed before getDeviceInfo hides its loading view: one
     * from the alarm-state query and one from the device-info query.
     */
    private static final int CHECK_STATE_MAX_NUM = 2;

    /**
     * Counts those reports. It is reset to zero at the start of each getDeviceInfo run.
     */
    private int checkStateNum;

    /**
     * The device being configured, set by setDevice. Many handlers read it without a null check,
     * so setDevice must come first.
     */
    private Device device;

    /**
     * The last known alarm state. setDevice seeds it from DeviceHelper, and the query or a
     * successful switch replaces it. While it is null, the alarm switches and showAlarmState do
     * nothing.
     */
    private DeviceAlarmState mDeviceAlarmState;

    public DMConfigPresenter(DMConfigContract.Model model, DMConfigContract.View view) {
        super(model, view);
    }

    /**
     * Starts two independent requests. Each observer calls hideQueryLoading on error, on network
     * loss, and on data while the view is attached. The loading view therefore closes only once
     * both have reported.
     */
    private void getDeviceInfo() {
        getV().showLoading();
        checkStateNum = 0;
        // 查询告警状态信息
        getM().getAlarmState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<DeviceAlarmState>(mDisposable, true) {

                    @Override
                    public void onError(Throwable e) {
                        hideQueryLoading();
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        super.onNetworkUnavailable();
                        hideQueryLoading();
                    }

                    @Override
                    public void onNext(DeviceAlarmState deviceAlarmState) {
                        mDeviceAlarmState = deviceAlarmState;
                        // The shared DeviceHelper cache is updated before the view check, so a
                        // result that arrives after the view detaches still refreshes the cache;
                        // in that case the counter is not advanced.
                        DeviceHelper.getInstance().setDeviceAlarmState(device,deviceAlarmState);
                        if (!isViewAttached()) {
                            return;
                        }
                        showAlarmState();
                        hideQueryLoading();
                    }
                });
        // 请求设备信息并判断是否需要获取设备版本
        getM().getDeviceInfo()
                .flatMap(integer -> {
                    // Upgrade status 1 triggers a follow-up upgrade-status request. Any other
                    // status emits a single 0, so the observer still gets one onNext and the
                    // loading count still advances. The integer from getDeviceInfo itself is not
                    // used.
                    if (device.getUpgradeStatus() != 1) {
                        return Observable.create(emitter -> {
                            emitter.onNext(0);
                            emitter.onComplete();
                        });
                    } else {
                        return getM().getUpgradeStatus();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, true) {

                    @Override
                    public void onError(Throwable e) {
                        hideQueryLoading();
                        if (isViewAttached()) {
                            getV().showMessage(R.string.key_query_fail);
                        }
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        super.onNetworkUnavailable();
                        hideQueryLoading();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (!isViewAttached()) {
                            return;
                        }
                        showDeviceInfo();
                        hideQueryLoading();
                    }
                });
    }

    /**
     * Example: the alarm query reports first, so the count becomes 1 and loading stays. The
     * device-info query then reports, the count becomes 2, and hideLoading runs if the view is
     * attached.
     */
    private void hideQueryLoading() {
        checkStateNum++;
        if (checkStateNum >= CHECK_STATE_MAX_NUM) {
            if (isViewAttached()) {
                getV().hideLoading();
            }
        }
    }

    /**
     * Pushes the call, motion and zone flags to their three switches.
     */
    private void showAlarmState() {
        if (mDeviceAlarmState == null || !isViewAttached()) {
            return;
        }
        getV().showRingAlertState(mDeviceAlarmState.isEnableCall());
        getV().showMotionAlertState(mDeviceAlarmState.isEnableMotion());
        getV().showZoneAlertState(mDeviceAlarmState.isEnableZone());
    }

    /**
     * This method does not check isViewAttached and needs a device with a non-null ability. The
     * call, motion and zone rows appear only when the device supports them and its permission info
     * allows alarms.
     */
    private void showDeviceInfo() {
        DeviceAbility ability = device.getDeviceAbility();
        // 设备界面相关能力
        getV().showOrHideTalkMode(ability.isSupportTwoWayTalk());
        getV().showOrHideFps(ability.isSupportFpsModify());
        getV().showFps(device.getFps());
        getV().showTalkMode(device.getTalkMode());
        getV().showOrHideCall(ability.isSupportCall() && device.getDevicePermissionInfo().allowAlarm());
        getV().showOrHideMotion(ability.isSupportMotion() && device.getDevicePermissionInfo().allowAlarm());
        getV().showOrHideZone(ability.isSupportZoneAlarm() && device.getDevicePermissionInfo().allowAlarm());
        getV().showOrHideQrCodeUnlock(ability.isSupportQrCodeUnlock());

        // For a shared device, the password-mode and new-version views are not updated here.
        if (device.isShareDevice()) {
            // 分享状态下不显示
            return;
        }
        getV().showPasswordModifyMode(ability.isSupportNoLoginShare());
        // The new-version indicator is on only when upgrade status equals 4. onResume applies the
        // same test.
        getV().showNewVersion(device.getUpgradeStatus() == 4);
    }

    /**
     * The PIN switch shows on when the device's no-password-unlock state is off; the two values
     * are inverted.
     */
    private void showPinToUnlockState() {
        if (!isViewAttached()){
            return;
        }
        getV().showPinToUnlockState(!device.isDeviceSwitchStateNoPasswordUnlock());
    }

    /**
     * The delete confirmation is shown only on a true result; false does nothing.
     */
    @Override
    public void checkDeleteAble() {
        getM().checkDeleteAble()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Boolean>(this) {
                    @Override
                    public void onMyNext(Boolean aBoolean) {
                        if (aBoolean) {
                            getV().showDeleteCheck();
                        }
                    }
                });
    }

    /**
     * Devices that support no-login share check the password through the model, hashed with
     * QvEncrypt first when SHA-256 passwords are supported. Other devices compare it with the
     * locally stored auth code.
     */
    @Override
    public void checkPassword(String pwd) {
        if (device.getDeviceAbility().isSupportNoLoginShare()){
            String newPassword;
            if (device.getDeviceAbility().isSupportPasswordSHA256()) {
                newPassword = QvEncrypt.EncodeDevicePassword(pwd);
            }else{
                newPassword = pwd;
            }

            getM().checkPassword(device,newPassword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Integer>(mDisposable, this, true,true,getString(R.string.key_connect_fail)) {
                        @Override
                        public void onMyNext(Integer integer) {
                            super.onMyNext(integer);
                            // Only a result of 0 counts as success. The unhashed pwd is stored as
                            // the unlock password and persisted before the PIN-unlock state is
                            // turned on and shown.
                            if (integer == 0) {
                                LogUtil.i("update device password");
                                device.setUnlockPassword(pwd);
                                device.update();
                                getM().setPinToUnlockState(true);
                                getV().showMessage(R.string.key_config_success);
                                showPinToUnlockState();
                            }else {
                                getV().showMessage(R.string.key_password_incorrect);
                            }
                        }
                    });
        } else {
            // This is a local string comparison with no request, so the result is reported at
            // once.
            if (device.getAuthCode().equals(pwd)) {
                getM().setPinToUnlockState(true);
                getV().showMessage(R.string.key_config_success);
                showPinToUnlockState();
            } else {
                getV().showMessage(R.string.key_password_incorrect);
            }
        }
    }

    /**
     * Loading is hidden on both error and success. A TimeoutException gets a fixed timeout
     * message; any other error shows its own message text.
     */
    @Override
    public void deleteDevice() {
        getV().showLoading();
        getM().deleteDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable,this) {

                    @Override
                    public void onMyError(Throwable e) {
                        getV().hideLoading();
                        if (e instanceof TimeoutException) {
                            getV().showDeleteFail(getString(R.string.key_connect_timeout));
                        } else {
                            getV().showDeleteFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onMyNext(Integer integer) {
                        getV().hideLoading();
                        getV().showDeleteSuccess();
                    }
                });
    }

    @Override
    public void motionAlertSwitch() {
        // Nothing is done while mDeviceAlarmState is not set. The new state replaces it only after the
        // device accepts it, so a failure leaves the shown switches unchanged.
        if (mDeviceAlarmState == null) {
            return;
        }
        final DeviceAlarmState deviceAlarmState = mDeviceAlarmState.newInstance();
        deviceAlarmState.setEnableMotion(!deviceAlarmState.isEnableMotion());
        // The failure text is chosen from the new value. For example, if motion was off, the new
        // state is on, and a failure shows the open-fail message.
        getM().setAlarmState(deviceAlarmState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this,true,true,
                        getString(deviceAlarmState.isEnableMotion() ? R.string.key_motion_open_fail : R.string.key_motion_close_fail)) {

                    @Override
                    public void onMyNext(Integer integer) {
                        mDeviceAlarmState = deviceAlarmState;
                        DeviceHelper.getInstance().setDeviceAlarmState(device,deviceAlarmState);
                        getV().showMessage(deviceAlarmState.isEnableMotion() ? R.string.key_motion_open_success : R.string.key_motion_close_success);
                        showAlarmState();
                    }
                });
    }

    @Override
    public void onResume() {
        // Skipped until setDevice has supplied a device. This refreshes only the name and the
        // new-version indicator.
        if (isViewAttached() && device != null) {
            getV().showDeviceName(device.getDeviceName());
            getV().showNewVersion(device.getUpgradeStatus() == 4);
        }
    }

    @Override
    public void pinToUnlockSwitch() {
        // Turning the feature off needs no check. Turning it on only asks the view for a password;
        // the switch changes later, inside checkPassword, when that check succeeds.
        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            getM().setPinToUnlockState(false);
            showPinToUnlockState();
        } else {
            getV().showPasswordCheck();
        }
    }

    @Override
    public void ringAlertSwitch() {
        if (mDeviceAlarmState == null) {
            return;
        }
        final DeviceAlarmState deviceAlarmState = mDeviceAlarmState.newInstance();
        deviceAlarmState.setEnableCall(!deviceAlarmState.isEnableCall());
        // The call and call-receive flags are each inverted from their own current value, so they
        // stay equal only if they were equal before.
        deviceAlarmState.setEnableCallReceive(!deviceAlarmState.isEnableCallReceive());
        getM().setAlarmState(deviceAlarmState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this,true,true,
                        getString(deviceAlarmState.isEnableCall() ? R.string.key_call_open_fail : R.string.key_call_close_fail)) {

                    @Override
                    public void onMyNext(Integer integer) {
                        mDeviceAlarmState = deviceAlarmState;
                        DeviceHelper.getInstance().setDeviceAlarmState(device,deviceAlarmState);
                        getV().showMessage(deviceAlarmState.isEnableCall() ? R.string.key_call_open_success : R.string.key_call_close_success);
                        showAlarmState();
                    }
                });
    }

    /**
     * Device and cached alarm state are set, and the model receives the device, before anything is
     * shown. The network refresh in getDeviceInfo runs only from the checkBindState callback.
     */
    @Override
    public void setDevice(Device device) {
        this.device = device;
        this.mDeviceAlarmState = DeviceHelper.getInstance().getDeviceAlarmState(device);
        getM().setDevice(device);
        showDeviceInfo();
        showAlarmState();
        showPinToUnlockState();
        DeviceHelper.getInstance().checkBindState(this,device,()->{
            getDeviceInfo();
        });

    }

    @Override
    public void setFps(final int mode) {
        // If the fps is unchanged, no request is sent and no loading is shown.
        if (device.getFps() == mode) {
            return;
        }
        getV().showLoading();
        getM().setPreviewFps(mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable,this,true,getString(R.string.key_config_fail)) {
                    @Override
                    public void onMyNext(Integer integer) {
                        super.onMyNext(integer);
                        // The device object is updated only after the model call succeeds, so a
                        // failure leaves device.getFps unchanged.
                        device.setFps(mode);
                        getV().showFps(mode);
                    }
                });
    }

    @Override
    public void setTalkMode(int mode) {
        // No result is observed: the view shows the mode right after the model call returns.
        getM().setTalkMode(mode);
        getV().showTalkMode(mode);
    }

    @Override
    public void timeSync() {
        // Success and failure are shown only through the messages passed to MyObserver; no
        // presenter state changes.
        getM().timeSync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver(mDisposable,this,true,true,
                        getString(R.string.key_time_sync_fail), getString(R.string.key_time_sync_success)));
    }

    @Override
    public void updateDeviceInfo() {
        // Repaints the ability-driven rows from the current device without sending any request.
        showDeviceInfo();
    }

    /**
     * Follows the same copy-then-commit flow as motionAlertSwitch, applied to the zone alarm flag.
     */
    @Override
    public void zoneAlertSwitch() {
        if (mDeviceAlarmState == null) {
            return;
        }
        final DeviceAlarmState deviceAlarmState = mDeviceAlarmState.newInstance();
        deviceAlarmState.setEnableZone(!deviceAlarmState.isEnableZone());
        getM().setAlarmState(deviceAlarmState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this,true, true,
                        getString(deviceAlarmState.isEnableZone() ? R.string.key_alarm_open_fail : R.string.key_alarm_close_fail)) {

                    @Override
                    public void onMyNext(Integer integer) {
                        mDeviceAlarmState = deviceAlarmState;
                        DeviceHelper.getInstance().setDeviceAlarmState(device,deviceAlarmState);
                        getV().showMessage(deviceAlarmState.isEnableZone() ? R.string.key_alarm_open_success : R.string.key_alarm_close_success);
                        showAlarmState();
                    }
                });
    }
}
