/*
 * Drives the device list tab: it shows the stored devices at once, then reconciles them with the
 * authentication server's list. getDeviceList writes the model's devices into the shared
 * DeviceList and the user's device count. It then asks the server for its list: local devices
 * missing there have their credentials cleared, and server devices missing locally are unbound.
 * getDeviceState queries online status with a 60-second timeout and lets only one query run at a
 * time. A status listener set in the constructor redraws the list on each pushed change, and
 * getShareLink fetches a share link for one device.
 */
package com.taltalia.ubell.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.contract.MainDeviceListContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.ComResult;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.User;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MainDeviceListPresenter extends BasePresenter<MainDeviceListContract.Model, MainDeviceListContract.View> implements MainDeviceListContract.Presenter {
    /**
     * True while a state query is in flight; both the completion and the error path reset it.
     */
    private boolean isQueryState = false;

    public MainDeviceListPresenter(MainDeviceListContract.Model model, MainDeviceListContract.View view) {
        super(model, view);
        // Each status push redraws the whole list from DeviceList.mList rather than patching one
        // row, and the push is dropped while no view is attached.
        this.getM().setDeviceOnlineStatusListener((cidOfStatusUpdate, newStatus) -> {
            LogUtil.i("Device status: " + cidOfStatusUpdate + " : " + newStatus);
            if (!isViewAttached()) {
                return;
            }
            getV().showDeviceList(DeviceList.mList);
        });
    }

    @Override
    public void getDeviceList() {
       LogUtil.i("getDeviceList");
        List<Device> list = getM().getDeviceList();
        // All later steps, including the server callback, read DeviceList.mList rather than the
        // local list.
        DeviceList.setDeviceList(list);
        User user = AppVariates.getUser();
        // Keeps the logged-in user's device count in step with the stored list when a user is set.
        if (user != null) {
            user.setDeviceCount(list.size());
        }
        // With no devices, the refresh spinner stops and the add prompt replaces the list.
        if (list.size() == 0) {
            getV().showRefresh(false);
            getV().hideDeviceList();
            getV().showCenterAddView();
        } else {
            getV().hideCenterAddView();
            getV().showDeviceList(DeviceList.mList);     // 查询设备状态会耗时 先获取本地数据进行展示
        }
        //获取外验服务器的设备列表信息
        getM().getAuthServerDevList(devices -> {
            // Runs when the server list arrives and walks every local device, matching it by cid
            // against the server entries.
            int numberOfLocalDevice = DeviceList.mList.size();
            // Collects the local cids so the second loop can find devices that exist only on the
            // server.
            Set<String> deviceCidSet = new HashSet<>();
            // 遍历app当前存储的设备信息
            for (int i = 0; i < numberOfLocalDevice; i++) {
                Device localDevice = DeviceList.mList.get(i);
                deviceCidSet.add(localDevice.getCid());
                boolean isBound = false;
                // 遍历外验服务器返回的数据 判断设备是否存在
                for (int j = 0; j < devices.size(); j++) {
                    Device serverDevice = devices.get(j);
                    // 如果存在
                    if (localDevice.getCid().equals(serverDevice.getCid())) {
                        isBound = true;
                        // 给设备加上验证码信息 更新数据库
                        DeviceList.updateDeviceInfo(serverDevice, false);
                        break;
                    }
                }
                // app本地存储的设备 不存在外验服务器
                if (!isBound) {
                    // The password, expiry and data key are emptied here, and the update below
                    // writes them to storage.
                    LogUtil.e("设备列表----->", "外部验证码被修改：" + localDevice.getCid());
                    localDevice.setPassword("");
                    localDevice.setPasswordExpired("");
                    localDevice.setDataEncodeKey("");
                }
                // A negative talk mode counts as unset and is derived from the device ability: 0
                // when two-way talk is unsupported, otherwise 1.
                if(localDevice.getTalkMode() < 0){
                    boolean isOneWay = !localDevice.getDeviceAbility().isSupportTwoWayTalk();
                    LogUtil.i("确定设备默认对讲模式: " +(isOneWay ? "单向" : "双向"));
                    localDevice.setTalkMode(isOneWay ? 0 : 1);
                }
                // Persists every local device, matched or not, so the credential and talk-mode
                // changes are saved.
                localDevice.update();
            }
            // 遍历外验服务器设备信息
            for (Device serverDevice : devices) {
                // app本地存储的设备不包含所有外验服务器的设备 即有多余的设备
                if (!deviceCidSet.contains(serverDevice.getCid())) {
                    // 解绑多余的设备
                    DeviceHelper.getInstance().unbindDevice(serverDevice)
                            .subscribe(new SimpleObserver<Integer>() {
                                @Override
                                public void onNext(Integer integer) {
                                    // The unbind result is only logged; nothing is retried or
                                    // shown to the user.
                                    LogUtil.i("unbind ret = " + integer);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void getDeviceState() {
        // The refresh indicator is shown even when a query is already running and the call returns
        // right after.
        getV().showRefresh(true);
        if (isQueryState) {
            return;
        }
        isQueryState = true;
        // The 60-second timeout turns a hung query into an error, which still resets isQueryState
        // and redraws the list.
        getM().getDeviceState(DeviceList.mList).timeout(60, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true) {
                    @Override
                    public void onMyComplete() {
                        isQueryState = false;
                        getV().showRefresh(false);
                        getV().showDeviceList(DeviceList.mList);
                    }

                    @Override
                    public void onMyError(Throwable e) {
                        isQueryState = false;
                        LogUtil.printStackTrace(e);
                        // The error path redraws only while a view is attached.
                        if (isViewAttached()) {
                            getV().showRefresh(false);
                            getV().showDeviceList(DeviceList.mList);
                        }
                    }
                });
    }

    @Override
    public void getShareLink(final Device device) {
        getV().showLoading();
        getM().getShareLink().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<ComResult<String>>(mDisposable, this, true) {
            @Override
            public void onMyError(Throwable e) {
                getV().hideLoading();
                getV().showMessage(getString(R.string.key_query_fail) + ": " + e.getMessage());
            }

            @Override
            public void onMyNext(ComResult<String> o) {
                getV().hideLoading();
                // A result of 0 carries the link in getObject(); any other code, for example 3, is
                // shown as the failure text followed by ": 3".
                if (0 == o.getResult()) {
                    getV().showDeviceShare(device, o.getObject());
                } else {
                    getV().showMessage(getString(R.string.key_query_fail) + ": " + o.getResult());
                }
            }
        });
    }
}
