/*
 * Drives the screen that changes a device's passwords: the login auth code and the unlock
 * password. setDevice stores the device and a type flag that every other method reads, so it has
 * to run first. modify changes one password, chosen by type. On devices reporting no-login
 * sharing, initPassword changes the unlock password and then the auth code in one chain. Each
 * change encodes the values when the device supports SHA-256, sends them through the model and
 * stores the new plain password on the device; an auth code change then waits up to 30 seconds for
 * the view to report a device state change before it finishes.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DMPasswordModifyContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceAbility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DMPasswordModifyPresenter extends BasePresenter<DMPasswordModifyContract.Model, DMPasswordModifyContract.View> implements DMPasswordModifyContract.Presenter {

    /**
     * Set by setDevice and read by every other method without a null check.
     */
    private Device device;
    /**
     * In modify, 1 selects the unlock password change and any other value selects the auth code
     * change.
     */
    private int type;
    /**
     * Handle of the running 30-second wait, shared across calls so a new auth code change can
     * cancel the previous wait before starting its own.
     */
    private Disposable disposableWait;

    public DMPasswordModifyPresenter(DMPasswordModifyContract.Model model, DMPasswordModifyContract.View view) {
        super(model, view);
    }

    /**
     * Changes the auth code and resolves with 0 or 1 depending on how the wait that follows the
     * change ends.
     */
    private Observable<Integer> modifyAuthCode(String oldPassword, String newPassword) {
        LogUtil.i("modifyAuthCode");
        final String authCodeOld;
        final String authCodeNew;

        DeviceAbility ability = device.getDeviceAbility();
        // A missing ability record counts as no SHA-256 support, so both values are then sent
        // unencoded.
        boolean isSHA256 = ability != null && ability.isSupportPasswordSHA256();
        authCodeOld = isSHA256 ? QvEncrypt.EncodeDevicePassword(oldPassword) : oldPassword;
        authCodeNew = isSHA256 ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword;

        // For each emission of the model call the inner Observable takes over, so the subscriber
        // sees only its 0 or 1 and never the model's value.
        return getM().modify(device, authCodeOld, authCodeNew, isSHA256)
                .flatMap(integer -> Observable.create(emitter -> {
                    // The device keeps the plain new password even when the encoded form was sent,
                    // and update persists it before the wait begins.
                    device.setAuthCode(newPassword);
                    device.update();
                    // Cancels a wait left from an earlier change so its timer cannot fire into
                    // that change's emitter.
                    if (disposableWait != null && !disposableWait.isDisposed()) {
                        disposableWait.dispose();
                    }
                    // Wait up to 30 seconds for a device state change; emits 1 on timeout, 0 on change
                    Observable.timer(30, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Kept so the state listener below, or the next call, can
                                    // cancel this timer.
                                    disposableWait = d;
                                }
                                @Override
                                public void onNext(Long val) {
                                    // On timeout the listener is cleared only when a view is still
                                    // attached.
                                    if (isViewAttached()) {
                                        getV().setDeviceStateChangeListener(null);
                                    }
                                    emitter.onNext(1);
                                    emitter.onComplete();
                                }
                            });
                    // With no view attached no listener is set, so only the 30-second timer can
                    // end this Observable.
                    if (isViewAttached()) {
                        getV().setDeviceStateChangeListener(() -> {
                            LogUtil.i("setDeviceStateChangeListener");
                            // Cancelling the timer stops it from emitting a second value after
                            // this 0.
                            if (disposableWait != null && !disposableWait.isDisposed()) {
                                disposableWait.dispose();
                            }
                            emitter.onNext(0);
                            emitter.onComplete();
                        });
                    }
                }));
    }

    /**
     * Uses the same encoding rule as modifyAuthCode but passes the model's value through
     * unchanged, storing the plain new unlock password on the device after the model emits; there
     * is no wait for a state change.
     */
    private Observable<Integer> modifyUnlockPassword(String oldPassword, String newPassword) {
        LogUtil.i("modifyUnlockPassword");
        final String authCodeOld;
        final String authCodeNew;

        DeviceAbility ability = device.getDeviceAbility();
        boolean isSHA256 = ability != null && ability.isSupportPasswordSHA256();
        authCodeOld = isSHA256 ? QvEncrypt.EncodeDevicePassword(oldPassword) : oldPassword;
        authCodeNew = isSHA256 ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword;

        return getM().modifyUnlock(device, authCodeOld, authCodeNew)
                .map(val -> {
                    device.setUnlockPassword(newPassword);
                    device.update();
                    return val;
                });
    }

    @Override
    public void setDevice(Device device, int type) {
        this.device = device;
        this.type = type;
    }

    @Override
    public void initPassword(String authCode, String authCodeConfirm, String unlockPassword, String unlockPasswordConfirm) {
        // Devices without the no-login share ability, or with no ability record, only get an auth
        // code change that uses the stored auth code as the old value; the unlock inputs are
        // ignored.
        DeviceAbility ability = device.getDeviceAbility();
        if (ability == null || !ability.isSupportNoLoginShare()) {
            modify(device.getAuthCode(), authCode, authCodeConfirm);
        } else {
            if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(authCodeConfirm) || TextUtils.isEmpty(unlockPassword) || TextUtils.isEmpty(unlockPasswordConfirm)) {
                getV().showMessage(R.string.key_password_empty_hint);
                return;
            }
            // showPasswordNotMatch(true) flags the auth code pair and false flags the unlock pair.
            if (!authCode.equals(authCodeConfirm)) {
                getV().showPasswordNotMatch(true);
                return;
            }
            if (!unlockPassword.equals(unlockPasswordConfirm)) {
                getV().showPasswordNotMatch(false);
                return;
            }
            // Both new passwords need at least 8 characters; for example, a 7-character unlock
            // password stops here even when the auth code is valid.
            if (authCode.length() < 8 || unlockPassword.length() < 8) {
                getV().showMessage(R.string.key_password_length_hint);
                return;
            }

            // The current auth code is sent as the old value for both changes.
            String authCodeOld = device.getAuthCode();
            // flatMap starts the auth code change only after the unlock change emits, so if the
            // unlock change fails the auth code is not touched.
            modifyUnlockPassword(authCodeOld, unlockPassword)
                    .flatMap(integer -> modifyAuthCode(authCodeOld, authCode))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Integer>(mDisposable, this, true, true, getString(R.string.key_modify_fail)) {
                        @Override
                        public void onMyNext(Integer integer) {
                            super.onMyNext(integer);
                            getV().showModifySuccess();
                        }
                    });

        }
    }

    @Override
    public void modify(String oldPassword, String newPassword, String newPasswordConfirm) {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfirm)) {
            getV().showMessage(R.string.key_password_empty_hint);
            return;
        }
        if (!newPassword.equals(newPasswordConfirm)) {
            getV().showMessage(R.string.key_password_do_no_match);
            return;
        }
        if (newPassword.length() < 8) {
            getV().showMessage(R.string.key_password_length_hint);
            return;
        }
        // timer(0) emits on RxJava's computation scheduler, so the encoding and the model call
        // built inside flatMap run off the calling thread; results come back on the main thread
        // for the view.
        Observable.timer(0, TimeUnit.SECONDS)
                .flatMap(val -> {
                    if (type != 1) {
                        return modifyAuthCode(oldPassword, newPassword);
                    } else {
                        return modifyUnlockPassword(oldPassword, newPassword);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true, true, getString(R.string.key_modify_fail)) {
                    @Override
                    public void onMyNext(Integer integer) {
                        super.onMyNext(integer);
                        getV().showModifySuccess();
                    }
                });
    }

}
