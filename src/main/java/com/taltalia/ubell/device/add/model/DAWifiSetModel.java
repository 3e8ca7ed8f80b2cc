/*
 * Pushes the target Wi-Fi name and password to a device that is being added, and reads its status.
 * setWifi scans the LAN first. If no device is found, it uses the device's access point at a fixed
 * address and tries default credentials, then credentials derived from the auth code. If a device
 * is found, it picks credentials from that device's password flag. Every attempt goes through
 * sendDate, which reports back through a LoadListener whose QvResult carries the code and, on
 * failure, the Throwable. The returned Observable emits that code once and completes, or ends in
 * an error.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DAWifiSetContract;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DAWifiSetModel extends BaseModel implements DAWifiSetContract.Model {

    @Override
    public Observable<Integer> setWifi(final DeviceAddInfo data) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Integer> emitter) throws Exception {
                // Scan results are handled on an I/O thread; a scan error is forwarded to the
                // outer emitter unchanged, and scan completion emits nothing.
                DeviceHelper.getInstance().scanDevices().observeOn(Schedulers.io()).subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<QvDevice> deviceList) {
                        // An empty scan is handled as the access-point case named in the comments
                        // below, with a fixed address, port 443 and admin/admin credentials.
                        if(deviceList.size() == 0){
                            final QvDevice device = new QvDevice();
                            device.setIp("192.168.111.1");
                            device.setPassword("admin");
                            device.setCgiPort(443);
                            device.setUsername("admin");
                            //---未加密AP 配置
                            LogUtil.i("发送未加密ap配置");
                            sendDate(device, data, new LoadListener<Throwable>() {
                                @Override
                                public void onResult(QvResult<Throwable> result) {
                                    // A null Throwable means success, and the device's code is
                                    // emitted. Any failure falls through to a second try with
                                    // adminapp2 and the password encoded from the auth code, so
                                    // the first error is not reported.
                                    if(result.getResult() == null){
                                        emitter.onNext(result.getCode());
                                        emitter.onComplete();
                                    }else {
                                        //---加密AP配置
                                        LogUtil.i("发送加密ap配置");
                                        device.setUsername("adminapp2");
                                        device.setPassword(QvEncrypt.EncodeDevicePassword(data.getAuthCode()));
                                        sendDate(device, data, new LoadListener<Throwable>() {
                                            @Override
                                            public void onResult(QvResult<Throwable> result) {
                                                if(result.getResult() == null){
                                                    emitter.onNext(result.getCode());
                                                    emitter.onComplete();
                                                }else{
                                                    // Only the second attempt's error reaches the
                                                    // subscriber.
                                                    emitter.onError(result.getResult());
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }else {
                            // Only the first scanned device is configured; any others in the list
                            // are ignored.
                            QvDevice device = deviceList.get(0);
                            // A flag of 1 selects adminapp2 with the encoded auth code and marks
                            // the password as encrypted; any other value uses admin/admin. Unlike
                            // the empty-scan path, this path makes no retry with the other
                            // credentials.
                            if(device.getPasswordSHA256() == 1){
                                device.setUsername("adminapp2");
                                device.setPassword(QvEncrypt.EncodeDevicePassword(data.getAuthCode()));
                                device.setTypeOfPwdEncrypted(1);
                            }else {
                                device.setUsername("admin");
                                device.setPassword("admin");
                            }
                            // A zero or negative port defaults to 443, matching the empty-scan
                            // path.
                            if(device.getCgiPort() <= 0) device.setCgiPort(443);
                            sendDate(device, data, new LoadListener<Throwable>() {
                                @Override
                                public void onResult(QvResult<Throwable> result) {
                                    if(result.getResult() == null){
                                        emitter.onNext(result.getCode());
                                        emitter.onComplete();
                                    }else{
                                        emitter.onError(result.getResult());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });
    }

    private void sendDate(QvDevice device, DeviceAddInfo data, final LoadListener<Throwable> loadListener) {
        // The name and password are Base64-encoded from their bytes in the platform default
        // charset before being sent.
        QvDeviceCore.getInstance().setDeviceWifiInfo(device, QvBase64.encode(data.getTargetName().getBytes()),
                QvBase64.encode(data.getTargetPassword().getBytes()))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer code) {
                        // Success is a QvResult built from the code alone, and callers in setWifi
                        // treat a null getResult() as success.
                        loadListener.onResult(new QvResult<Throwable>(code));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        // An error becomes code -1 with the Throwable attached, after its stack
                        // trace is logged.
                        loadListener.onResult(new QvResult<Throwable>(-1, e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getDeviceState(final String uid) {
        return DeviceHelper.getInstance().getDirectDeviceStatus(uid);
    }

    @Override
    public Observable<Integer> getDeviceStateWithService(String uid){
        return DeviceHelper.getInstance().getDeviceStateWithService(uid);
    }
}
