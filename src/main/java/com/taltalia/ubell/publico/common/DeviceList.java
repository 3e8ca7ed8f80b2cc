/*
 * Keeps one shared in-memory list of Device records keyed by cid. It merges newer data from the
 * account service, pushed passwords and the local database into those records, and requests P2P
 * ports for devices through the native API. When a cid is not in memory, lookups fall back to
 * AppDatabase. Reloads keep existing Device instances, so other holders of those objects see the
 * merged values. All merging goes through updateDevice. Port requests are serialized by the
 * portVideoState flag with lockPort or the class lock, or per cid by devicePortSet.
 */
package com.taltalia.ubell.publico.common;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.raizlabs.android.dbflow.structure.BaseModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceList {

    /**
     * A CopyOnWriteArrayList, so a for-each loop iterates a snapshot even while another thread
     * clears or refills the list.
     */
    public static List<Device> mList = new CopyOnWriteArrayList<>();

    /**
     * True while getDevCgiPort or getDevPort is waiting on a native port request. getDevPort
     * returns false when it sees the flag, while getDevCgiPort polls it for up to ten seconds.
     */
    private static volatile boolean portVideoState = false;
    private static volatile Set<String> devicePortSet = new HashSet<>();/*存在从设备及session恢复多个端口调用，需要判断避免重复！*/
    /**
     * Monitor that serializes the cgi port request in getDevCgiPort.
     */
    private final static Object lockPort = new Object();

    /**
     * Each incoming device whose cid is already in mList is merged into the existing object
     * without the cloud-only fields, and that object replaces the entry in the caller's list, so
     * the argument is modified. Example: mList [A1] and list [A2, B] leave A1 holding A2's
     * non-empty values and both lists as [A1, B]. Devices not in list are dropped from mList.
     */
    public static void setDeviceList(List<Device> list) {
        LogUtil.i("setDeviceList");
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getCid().equals(list.get(i).getCid())) {
                    Device device = mList.get(j);
                    updateDevice(device, list.get(i), false);
                    list.set(i, device);
                    break;
                }
            }
        }
        mList.clear();
        mList.addAll(list);
    }

    /**
     * A null cid returns null. On a miss in memory, all stored devices are loaded, and only if one
     * has the cid is mList rebuilt from that database list. The returned object is then the one
     * held in mList, because its cid had no existing entry to swap in.
     */
    public static Device getDevice(String cid) {
        if (cid == null || mList == null) return null;
        for (Device device : mList) {
            if (device.getCid().equals(cid)) {
                return device;
            }
        }
        LogUtil.e("not found target device find local record");
        List<Device> deviceList = AppDatabase.getDeviceList();
        for (Device device : deviceList) {
            if (device.getCid().equals(cid)) {
                setDeviceList(deviceList);
                return device;
            }
        }
        return null;
    }

    /**
     * Matches by cid only, so any Device instance with the same cid counts as contained.
     */
    public static boolean contains(Device device) {
        boolean isContain = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCid().equals(device.getCid())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public static boolean contains(String cid) {
        boolean isContain = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCid().equals(cid)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Returns the instance already in mList, not the argument, or null when no cid matches. With
     * isCloud true, the network, version, switch and storage fields are copied as well.
     */
    public static Device updateDeviceInfo(Device device, boolean isCloud) {
        if (mList == null) {
            return null;
        }
        for (int i = 0; i < mList.size(); i++) {
            Device dev = mList.get(i);
            if (dev.getCid().equals(device.getCid())) {
                updateDevice(dev, device, isCloud);
                LogUtil.i("update device " + (isCloud ? "all " : "") + device.getDeviceName());
                return dev;
            }
        }
        return null;
    }

    /**
     * Copies only values that look present. Null or empty strings and -1 for status and the
     * default-auth flag leave the destination unchanged, so a partially filled source never blanks
     * existing data.
     */
    private static void updateDevice(Device destDevice, Device srcDevice, boolean isCloud) {

        String deviceName = srcDevice.getDeviceName();
        if (deviceName != null && deviceName.length() > 0) {
            destDevice.setDeviceName(srcDevice.getDeviceName());
        }

        String password = srcDevice.getPassword();
        if (password != null && password.length() > 0) {
            destDevice.setPassword(srcDevice.getPassword());
        }

        String passwordExpired = srcDevice.getPasswordExpired();
        if (passwordExpired != null && passwordExpired.length() > 0) {
            destDevice.setPasswordExpired(srcDevice.getPasswordExpired());
        }

        String username = srcDevice.getUsername();
        if (username != null && username.length() > 0) {
            destDevice.setUsername(srcDevice.getUsername());
        }

        String dataEncodeKey = srcDevice.getDataEncodeKey();
        if (dataEncodeKey != null && dataEncodeKey.length() > 0) {
            destDevice.setDataEncodeKey(srcDevice.getDataEncodeKey());
        }

        String transparentBasedata = srcDevice.getTransparentBasedata();
        if (transparentBasedata != null && transparentBasedata.length() > 0) {
            destDevice.setTransparentBasedata(transparentBasedata);
        }

        int isDefaultOutAuthcode = srcDevice.getIsDefaultOutAuthCode();
        if (isDefaultOutAuthcode != -1) {
            destDevice.setIsDefaultOutAuthCode(isDefaultOutAuthcode);
        }

        // Only null is skipped here, so an empty source string does overwrite this field.
        String defaultOutAuthcode = srcDevice.getDefaultOutAuthcode();
        if (defaultOutAuthcode != null) {
            destDevice.setDefaultOutAuthcode(defaultOutAuthcode);
        }

        int status = srcDevice.getStatus();
        if (status != -1) {
            destDevice.setStatus(status);
        }

        String ip = srcDevice.getIp();
        if (ip != null && ip.length() > 0) {
            destDevice.setIp(ip);
        }

        String authcode = srcDevice.getAuthCode();
        if (authcode != null && authcode.length() > 0) {
            destDevice.setAuthCode(authcode);
        }

        // For a shared device the permission is replaced whenever it differs, including when the
        // source is null. The toast is skipped only when the old value was "init": "init" to "X"
        // changes silently, while "X" to "Y" shows the hint. Non-shared devices are always forced
        // to "All".
        if (destDevice.isShareDevice()) {
            if (destDevice.getPermission() == null && srcDevice.getPermission() != null
                    || destDevice.getPermission() != null && !destDevice.getPermission().equals(srcDevice.getPermission()) ) {
                if (!"init".equals(destDevice.getPermission())) {
                    QvToastUtil.showS(R.string.key_device_info_change_hint);
                }
                destDevice.setPermission(srcDevice.getPermission());
                destDevice.resetDevicePermissionInfo();
                LogUtil.i("device permission change");
            }
        } else {
            if (!"All".equals(destDevice.getPermission())) {
                destDevice.setPermission("All");
                destDevice.resetDevicePermissionInfo();
            }
        }

        // Everything below is copied only for a cloud merge; setDeviceList, updateAllDeviceInfo
        // and receiveDevPwd all pass false.
        if (!isCloud)
            return;

        // Ports, upgrade status and card id are accepted only when greater than 0. A 0 or negative
        // source value keeps what the destination had.
        int port = srcDevice.getPort();
        if (port > 0) {
            destDevice.setPort(port);
        }

        int cgiPort = srcDevice.getCgiPort();
        if (cgiPort > 0) {
            destDevice.setCgiPort(cgiPort);
        }

        String mac = srcDevice.getMac();
        if (mac != null && mac.length() > 0) {
            destDevice.setMac(mac);
        }

        String currentVersionReleaseTime = srcDevice.getCurrentVersionReleaseTime();
        if (currentVersionReleaseTime != null && currentVersionReleaseTime.length() > 0) {
            destDevice.setCurrentVersionReleaseTime(currentVersionReleaseTime);
        }

        String latestVersionReleaseTime = srcDevice.getLatestVersionReleaseTime();
        if (latestVersionReleaseTime != null && latestVersionReleaseTime.length() > 0) {
            destDevice.setLatestVersionReleaseTime(latestVersionReleaseTime);
        }

        String latestVersion = srcDevice.getLatestVersion();
        if (latestVersion != null && latestVersion.length() > 0) {
            destDevice.setLatestVersion(latestVersion);
        }

        String deviceType = srcDevice.getDeviceType();
        if (deviceType != null && deviceType.length() > 0) {
            destDevice.setDeviceType(deviceType);
        }

        int upgradeStatus = srcDevice.getUpgradeStatus();
        if (upgradeStatus > 0) {
            destDevice.setUpgradeStatus(upgradeStatus);
        }

        // These three switches are copied without a presence check, so a source with default false
        // values turns them off.
        destDevice.setVideoSwitch(srcDevice.isVideoSwitch());

        destDevice.setScreenFlip(srcDevice.isScreenFlip());

        destDevice.setMotionDetection(srcDevice.isMotionDetection());

        String sdcardState = srcDevice.getSdCardState();
        if (sdcardState != null && sdcardState.length() > 0) {
            destDevice.setSdCardState(sdcardState);
        }
        String timeZone = srcDevice.getTimeZone();
        if (timeZone != null && timeZone.length() > 0) {
            destDevice.setTimeZone(timeZone);
        }

        int tfCardId = srcDevice.getTfCardId();
        if (tfCardId > 0) {
            destDevice.setTfCardId(tfCardId);
        }
    }

    /**
     * Runs the account device-list request on the io scheduler. Each QvDevice becomes a partial
     * Device, and every device in mList is then checked against it. A device found in the cloud
     * list is merged without cloud-only fields, one that is missing has its password, expiry and
     * key blanked, and either way it is saved. Cloud devices absent from mList are not added. The
     * observable emits 0 then completes, or errors with the service code.
     */
    public static Observable<Integer> updateAllDeviceInfo() {
        return Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> doorDeviceList) {
                synchronized (this) {
                    List<Device> cloudList = new ArrayList<>();
                    if (doorDeviceList.size() > 0) {
                        for (QvDevice dev : doorDeviceList) {
                            Device localDevice = new Device();
                            localDevice.setCid(dev.getUmid());
                            localDevice.setDeviceName(dev.getDevName());
                            localDevice.setPassword(dev.getPassword());
                            // The expiry value is turned into a string by concatenation because
                            // the field is stored as text.
                            localDevice.setPasswordExpired(dev.getPwdExpiredTime() + "");
                            localDevice.setDataEncodeKey(dev.getDataEncodeKey());
                            localDevice.setTransparentBasedata(dev.getTransparentBasedata());
                            localDevice.setIsDefaultOutAuthCode(dev.getIsDefaultOutAuthcode());
                            localDevice.setDefaultOutAuthcode(dev.getDefaultOutAuthcode());
                            localDevice.setPermission(dev.getPowers());
                            cloudList.add(localDevice);
                        }
                    }
                    // The copy holds the same Device references as mList. updateDeviceInfo
                    // therefore changes localDevice itself, and update() persists the merged
                    // values.
                    List<Device> localList = new ArrayList<>(DeviceList.mList);
                    int localSize = localList.size();
                    for (int i = 0; i < localSize; i++) {
                        Device localDevice = localList.get(i);
                        boolean isContain = false;
                        for (int j = 0; j < cloudList.size(); j++) {
                            Device cloudDevice = cloudList.get(j);
                            if (localDevice.getCid().equals(cloudDevice.getCid())) {
                                updateDeviceInfo(cloudDevice, false);
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            LogUtil.e("设备列表----->", "外部验证码被修改：" + localDevice.getCid());
                            localDevice.setPassword("");
                            localDevice.setPasswordExpired("");
                            localDevice.setDataEncodeKey("");
                        }
                        localDevice.update();
                    }
                    emitter.onNext(0);
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(int code) {
                EmitterUtils.onError(emitter, code);
            }
        }))
                .subscribeOn(Schedulers.io());

    }

    /**
     * Writes the refreshed credentials straight into the given Device without saving it, and
     * touches mList only if that object is one of its entries. There is no subscribeOn, so the
     * request starts on the subscribing thread.
     */
    public static Observable<Integer> updateDevDynamicPwd(final Device device) {
        return Observable.create(emitter ->
                QvUserAuthCore.getInstance().getDevDynamicPwd(device.parseQvDevice(), new QvUserAuthCore.DevDynamicPwdGetCallBack() {
                    @Override
                    public void onFail(int errorCode) {
                        EmitterUtils.onError(emitter, errorCode);
                    }

                    @Override
                    public void onResult(QvDevice doorDevice) {
                        device.setPassword(doorDevice.getPassword());
                        device.setPasswordExpired(doorDevice.getPwdExpiredTime());
                        device.setDataEncodeKey(doorDevice.getDataEncodeKey());
                        device.setTransparentBasedata(doorDevice.getTransparentBasedata());
                        device.setIsDefaultOutAuthCode(doorDevice.getIsDefaultOutAuthcode());
                        device.setDefaultOutAuthcode(doorDevice.getDefaultOutAuthcode());
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                })
        );
    }

    /**
     * Blocks the calling thread. If a request is in flight, it sleeps one second at a time for up
     * to ten tries, stopping early once a cgi port exists or the flag clears. An interrupt returns
     * without requesting. A new request is made only when cgiPort is below 1, and whatever it
     * returns is stored.
     */
    public static void getDevCgiPort(final Device device) {
        if (portVideoState) {
            for (int i = 0; i < 10; i++) {
                try {
                    LogUtil.i("wait..." + i);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                if (device.getCgiPort() > 0 || !portVideoState) {
                    break;
                }
            }
        }
        synchronized (lockPort) {
            portVideoState = true;
            if (device.getCgiPort() < 1) {
                /*cgi port*/
                int cgiPort = QvJniApi.addPortByP2P(device.getCid(), 1, 0);
                LogUtil.i("cgi port: " + cgiPort);
                device.setCgiPort(cgiPort);
            }
            portVideoState = false;
        }
    }

    /**
     * Returns false only when another port request is flagged, meaning the caller should retry.
     * Otherwise it returns true even if the stored port is -1. Because the class lock is held, the
     * flag check here can only see a request from getDevCgiPort. With isQueryAll, a -1 result for
     * a device that DeviceHelper reports as direct triggers one port cleanup and a single retry.
     */
    public static synchronized boolean getDevPort(final Device device, boolean isQueryAll) {
        if (device.getPort() > 0) {
            return true;
        }
        if (portVideoState) {
            LogUtil.e("get port....");
            return false;
        }
        portVideoState = true;
        /*video port*/
        int port = QvJniApi.addPortByP2P(device.getCid(), 0, 0);
        if (isQueryAll && port == -1 && DeviceHelper.getInstance().isDirectDeviceStatus(device.getCid())) {
            LogUtil.i("reset port");
            DeviceHelper.CleanPort(device);
            port = QvJniApi.addPortByP2P(device.getCid(), 0, 0);
        }
        LogUtil.i("final port = " + port);
        device.setPort(port);
        portVideoState = false;
        return true;
    }

    /**
     * Returns null, not false, for a null device or an empty password, so callers must treat the
     * result as three-state. A true result does not imply port > 0, since -1 is stored as well.
     */
    public static Boolean getDevicePort(final Device device, boolean isUpdate) {
        if (device == null || TextUtils.isEmpty(device.getPassword())) {
            LogUtil.e("device or password is null!");
            return null;
        }
        if (device.getPort() > 0)
            return true;
        // The check and the add happen under one lock, so only one thread per cid reaches the
        // native call, while different cids proceed in parallel.
        synchronized (devicePortSet) {
            if (devicePortSet.contains(device.getCid())) {
                return false;
            }
            /* video port */
            devicePortSet.add(device.getCid());
        }
        int port = QvJniApi.addPortByP2P(device.getCid(), 0, 0);
        if (isUpdate && port == -1 && DeviceHelper.getInstance().isDirectDeviceStatus(device.getCid())) {
            LogUtil.i("reset port");
            DeviceHelper.CleanPort(device);
            port = QvJniApi.addPortByP2P(device.getCid(), 0, 0);
        }
        LogUtil.i("final port = " + port);
        device.setPort(port);
        // Releasing the cid lets a later call retry, for example after the port was reset to 0.
        synchronized (devicePortSet) {
            devicePortSet.remove(device.getCid());
        }
        return true;
    }

    public interface PortCallBack {
        void onComplete(boolean isCompleted);
    }

    /**
     * Registers a listener for pushed dynamic passwords. Each push is merged into the matching
     * mList entry, and that entry is saved only if it exists. MessageDeviceChangeEvent is posted
     * for the cid even when no entry matched. Failures are ignored.
     */
    public static void receiveDevPwd() {
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {

            @Override
            public void onResult(QvDevice qvDevice) {
                LogUtil.i("DevDynamicPwdGetCallBack------------;" + qvDevice.getUmid());
                Device device = new Device();
                device.setCid(qvDevice.getUmid());
                device.setPassword(qvDevice.getPassword());
                device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                device.setPermission(qvDevice.getPowers());
                // The merged in-list Device is what gets saved, not the partial one built above.
                BaseModel saveModel = updateDeviceInfo(device, false);
                if (saveModel != null) {
                    saveModel.update();
                }
                EventBus.getDefault().post(new MessageDeviceChangeEvent(qvDevice.getUmid()));
            }

            @Override
            public void onFail(int errorCode) {

            }
        });
    }

}
