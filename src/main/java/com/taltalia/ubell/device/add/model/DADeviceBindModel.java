/*
 * Supplies the binding step of device adding. Binding is handed to DeviceHelper, a time sync runs
 * without being tracked for a device already in DeviceList, and alarm setup always reports
 * success. The online check registers the device UID with QvCore, polls its status on an I/O
 * thread and emits the last status it read. The poll does not remove that registration itself, so
 * clearQuery with the same UID has to follow queryDeviceOnlineState to undo it.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DADeviceBindContract;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DADeviceBindModel extends BaseModel implements DADeviceBindContract.Model {
    @Override
    public Observable<Boolean> bindDevice(DeviceAddInfo data, boolean isGroup) {
        return DeviceHelper.getInstance().bindDevice(data, isGroup);
    }

    @Override
    public void initDevice(DeviceAddInfo data) {
        // Only devices already present in DeviceList are synced; for an unknown UID this call does
        // nothing.
        Device device = DeviceList.getDevice(data.getUid());
        if(device != null){
            // The subscription is not kept, so the sync cannot be cancelled from here; its values
            // are only logged and errors are printed rather than passed on.
            DeviceHelper.getInstance().timeSync(device).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Integer integer) {
                    LogUtil.i("timeSync :" + integer);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.printStackTrace(e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public Observable<Boolean> initAlarmSetting(DeviceAddInfo data){
        // No setting is sent: each subscriber immediately gets true followed by completion.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(true);
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<Integer> queryDeviceOnlineState(DeviceAddInfo data) {
        // The work is subscribed on Schedulers.io because the polling loop blocks with
        // Thread.sleep.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                LogUtil.i("start query");
                QvCore.getInstance().addQuery(data.getUid());
                // Stays -1 if no status object is ever returned, and subscribers then receive -1.
                int deviceOnlineState =  -1;
                // Up to 15 reads one second apart, so a device that never comes online holds the
                // subscription for about 15 seconds before the last status read is emitted.
                for(int i = 0; i < 15; i++){
                    QvDeviceOnlineStatus qvDeviceOnlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(data.getUid());
                    if(qvDeviceOnlineStatus != null) {
                        deviceOnlineState = qvDeviceOnlineStatus.getStatus();
                        LogUtil.i("status = " + i + " : "  + deviceOnlineState);
                        boolean isP2POnline = DeviceHelper.getInstance().checkP2POnline(deviceOnlineState);
                        // Breaking here skips the sleep, so an online device is reported as soon
                        // as it is seen.
                        if(isP2POnline) break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        LogUtil.e(ex.toString());
                        // When the sleep throws, the method returns without calling onNext or
                        // onComplete.
                        return;
                    }
                }
                e.onNext(deviceOnlineState);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void clearQuery(String uid){
        LogUtil.i("clear query");
        QvCore.getInstance().removeQuery(uid);
    }
}
