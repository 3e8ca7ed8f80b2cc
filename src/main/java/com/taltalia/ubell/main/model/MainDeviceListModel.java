/*
 * Supplies the device list screen with its data: devices from the auth server and the local
 * database, device status, port lookups, a share link and online status updates. Server results
 * are copied from QvDevice into the app's Device type and handed back through a callback. Status,
 * port and link work return RxJava observables that run on the io scheduler. getPorts resets a
 * counter pair at the start of each run and shares it, under a static lock, with the worker
 * threads it starts, so overlapping runs on one instance use the same counters.
 */
package com.taltalia.ubell.main.model;

import android.content.Context;
import android.os.SystemClock;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.ubell.main.contract.MainDeviceListContract;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.ComResult;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MainDeviceListModel extends BaseModel implements MainDeviceListContract.Model {
    private Context mContext;
    /**
     * Set while a getAuthServerDevList request is pending; cleared in both onNext and onError, so
     * a 20-second timeout also frees it.
     */
    private boolean isQueryAuth = false;
    /**
     * Cached pool, so each port lookup started by getPorts can get its own thread and lookups can
     * run in parallel.
     */
    private ExecutorService executorService;
    /**
     * Static, so every instance shares it; guards the counter updates that decide when getPorts
     * completes.
     */
    private static final Object LOCK_QUERY = new Object();
    /**
     * currentQueryCount counts finished port lookups and maxQueryCount counts started ones, each
     * plus one for the submitting loop itself; getPorts completes when they meet.
     */
    private int currentQueryCount = 0;
    private int maxQueryCount = 0;

    public MainDeviceListModel(Context context) {
        this.mContext = context;
        this.executorService = Executors.newCachedThreadPool();
    }

    @Override
    public void getAuthServerDevList(final MainDeviceListContract.AuthInfoCallBack callBack) {
        LogUtil.i("getAuthServerDevList");
        if(isQueryAuth){
            LogUtil.e("query...");
            return;
        }
        isQueryAuth = true;
        Observable.create((ObservableOnSubscribe<List<Device>>) emitter -> QvUserAuthCore.getInstance().getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onFail(int i) {
                EmitterUtils.onError(emitter, i);
            }

            @Override
            public void onGetDevList(List<QvDevice> list) {
                List<Device> lstDev = new ArrayList<>();
                if (list.size() > 0) {
                    for (QvDevice qvDevice : list) {
                        Device dev = new Device();
                        dev.setCid(qvDevice.getUmid());
                        dev.setDeviceName(qvDevice.getDevName());
                        dev.setPassword(qvDevice.getPassword());
                        dev.setPasswordExpired(qvDevice.getPwdExpiredTime() + "");
                        dev.setDataEncodeKey(qvDevice.getDataEncodeKey());
                        dev.setTransparentBasedata(qvDevice.getTransparentBasedata());
                        dev.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                        dev.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                        dev.setFromShare(qvDevice.getFromShare());
                        dev.setPermission(qvDevice.getPowers());
                        lstDev.add(dev);
                    }
                }
                emitter.onNext(lstDev);
                emitter.onComplete();
            }
        })).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new SimpleObserver<List<Device>>() {
                    @Override
                    public void onNext(List<Device> qvDeviceObj) {
                        LogUtil.i("onNext");
                        isQueryAuth = false;
                        callBack.onQuery(qvDeviceObj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.i("onError");
                        isQueryAuth = false;
                        LogUtil.printStackTrace(e);
                    }
                });
    }

    @Override
    public List<Device> getDeviceList() {
        List<Device> lstDev = AppDatabase.getDeviceList();
        for (int i = 0; i < lstDev.size(); i++) {
            LogUtil.e("设备列表----->", "本地设备：" + lstDev.get(i).getCid());
        }
        return lstDev;
    }

    @Override
    public Observable<Integer> getDeviceState(List<Device> list) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            DeviceHelper.getInstance().getDirectDeviceStatus(list);
            emitter.onNext(0);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> getPorts(List<Device> list) {
        LogUtil.i("get ports " + list.size());
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            currentQueryCount = 0;
            // Starting max at 1 reserves a count for the loop itself, so no worker can complete
            // the stream before all lookups are submitted. Example: two devices need a port, so
            // max ends at 3; the workers can raise current to 2 at most, and the third increment
            // completes the stream, from whichever finishes last, the loop or a worker.
            maxQueryCount = 1;
            for (int i = 0; i < list.size(); i++) {
                Device dev = list.get(i);
                boolean bContains = DeviceList.contains(dev);
                Device tempDev = DeviceList.getDevice(dev.getCid());
                if (!bContains || tempDev == null
                        || tempDev.getPort() == 0
                        || tempDev.getPort() == -1) {
                    // Devices with status zero or below get no lookup and add nothing to either
                    // counter.
                    if (dev.getStatus() <= 0) {
                        continue;
                    }
                    // Without a context the stream completes at once, and lookups already started
                    // finish on their own.
                    if (mContext == null) {
                        emitter.onComplete();
                        return;
                    }

                    maxQueryCount++;
                    executorService.execute(() -> {
                        // A false result repeats the lookup every 300 ms; true or null ends the
                        // loop, and in both cases the device counts as finished.
                        Boolean result = DeviceList.getDevicePort(dev, false);
                        while (result != null && !result) {
                            try {
                                Thread.sleep(300);
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                            result = DeviceList.getDevicePort(dev, false);
                        }
                        synchronized (LOCK_QUERY) {
                            currentQueryCount++;
                            LogUtil.i("current count: " + currentQueryCount + " max: " + maxQueryCount);
                            if (currentQueryCount >= maxQueryCount) {
                                emitter.onComplete();
                            }
                        }
                    });
                    // Staggers submissions by 50 ms for each started lookup.
                    SystemClock.sleep(50);
                }
            }
            // Counts the finished submitting loop; completes here if every lookup is already done
            // or no device needed one.
            synchronized (LOCK_QUERY) {
                currentQueryCount++;
                if (currentQueryCount >= maxQueryCount) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ComResult<String>> getShareLink() {
        return QvUserAuthCore.getInstance().noLoginShareGetLink()
                .flatMap((Function<NoLoginShareGetLinkResp, Observable<ComResult<String>>>) resp -> Observable.create(emitter -> {
                    ComResult<String> comResult = new ComResult<>(resp.getHeader().getResult(), resp.getContent().getLink());
                    emitter.onNext(comResult);
                    emitter.onComplete();
                }));
    }

    @Override
    public void setDeviceOnlineStatusListener(MainDeviceListContract.DeviceOnlineStatusListener deviceOnlineStatusListener) {
        QvCore.getInstance().addOnlineListener(obs -> deviceOnlineStatusListener.onQuery(obs.getUid(), obs.getStatus()));
    }
}
