/*
 * Gathers the app's device operations into one singleton. These cover online-status lookups, the
 * bind and share-accept flows, QR-code and share-link parsing, local stream URLs, P2P port
 * cleanup, network watching and media file-name helpers. The bind flows are RxJava Observables
 * built as startBindDevice, then bindDevRegister or addDevice, then saveDevice. When no username
 * is stored, the flow first registers and logs in a free account whose credentials are saved
 * through saveUserInfo. The state they share lives in the cached status table, DeviceList, AppInfo
 * and each device's port fields, which the Clean* methods reset to -1. The one instance field,
 * isNetworkWatch, follows network availability once setNetworkWatch has run.
 */
package com.taltalia.ubell.publico.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64x;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.manage.bean.DeviceAlarmState;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.AppConfig;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceConfigInfo;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.entity.DeviceQrCodeInfo;
import com.taltalia.ubell.publico.entity.DeviceQrCodeV2;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.entity.User;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.ubell.publico.util.TimeZone;
import com.taltalia.ubell.publico.widget.MyDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class DeviceHelper {
    /**
     * Private, so the only instance is the one SingletonHolder builds.
     */
    private DeviceHelper() {
    }

    /**
     * Stays null until setNetworkWatch runs; after that it holds the last reported availability.
     * isNetworkEnable treats null as available, and setNetworkWatch uses null to register its
     * listener only once.
     */
    private Boolean isNetworkWatch = null;

    /**
     * Holder idiom: the class initializer runs once, on the first getInstance call, so exactly one
     * DeviceHelper is created, and only when first needed.
     */
    private static class SingletonHolder {
        private static final DeviceHelper instance = new DeviceHelper();
    }

    /**
     * Plain online state: 0 offline, 1 online. isDirectDeviceStatus and getDeviceStateWithService
     * compare against this scale.
     */
    public static final int DEVICE_STATE_OFFLINE = 0;
    public static final int DEVICE_STATE_ONLINE = 1;
    /**
     * Combined bind and online values, as queryDeviceState returns them: 0 offline unbound, 1
     * online unbound, 2 online bound, 3 offline bound. Their values overlap the plain pair above
     * on purpose of meaning, so a caller must know which call a number came from.
     */
    public static final int DEVICE_STATE_OFFLINE_BIND = 3;
    public static final int DEVICE_STATE_ONLINE_UNBIND = 1;
    public static final int DEVICE_STATE_ONLINE_BIND = 2;
    public static final int DEVICE_STATE_OFFLINE_UNBIND = 0;

    public static DeviceHelper getInstance() {
        return DeviceHelper.SingletonHolder.instance;
    }

    public void removeQuery(String uid) {
        QvCore.getInstance().removeQuery(uid);
    }

    /**
     * getDirectDeviceStatus calls this when the status cache has no entry for the uid, then reads
     * the cache again.
     */
    public void addQuery(String uid) {
        QvCore.getInstance().addQuery(uid);
    }

    public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener deviceOnlineStatusListener) {
        QvCore.getInstance().addOnlineListener(deviceOnlineStatusListener);
    }

    public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener deviceOnlineStatusListener) {
        QvCore.getInstance().removeOnlineListener(deviceOnlineStatusListener);
    }

    /**
     * Sets each device's status in place from the cached table. Devices with no cached entry keep
     * their current status, and their cids are queued together in one addQueryList call. An empty
     * list, or one where every device is cached, sends no query.
     */
    public void getDirectDeviceStatus(final List<Device> deviceList) {
        final List<String> uncachedCids = new ArrayList<>();
        for (Device device : deviceList) {
            QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getCid());
            if (status != null) {
                device.setStatus(status.getStatus());
            } else {
                uncachedCids.add(device.getCid());
            }
        }
        if (uncachedCids.size() < 1) {
            return;
        }
        QvCore.getInstance().addQueryList(uncachedCids);
    }

    /**
     * On a cache hit it returns at once. On a miss it queues the uid and blocks the caller for 500
     * ms. With continueQuery true it then calls itself once with false, and that call queues
     * again, sleeps again and returns -1 if the entry is still missing. A miss therefore costs up
     * to about 1 s of blocking, so this must not run on the main thread.
     */
    private int getDirectDeviceStatus(final String uid, boolean continueQuery) {
        QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance().getOnlineStatus(uid);
        if (status != null) {
            int state = status.getStatus();
            LogUtil.i("getDirectDeviceStatus: " + uid + " = " + status);
            return state;
        }
        LogUtil.i("getDirectDeviceStatus: no find uid");
        QvCore.getInstance().addQuery(uid);
        try {
            Thread.sleep(500);
            if (continueQuery) {
                return getDirectDeviceStatus(uid, false);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return -1;
    }

    /**
     * Public form that allows the one retry described above.
     */
    public int getDirectDeviceStatus(final String uid) {
        return getDirectDeviceStatus(uid, true);
    }

    /**
     * Any positive status counts as online; 0 and the -1 "still unknown" result both give false.
     */
    public boolean isDirectDeviceStatus(final String uid) {
        int status = getDirectDeviceStatus(uid);
        return status > 0;
    }

    /**
     * True only for status 3 or 4.
     */
    public boolean checkP2POnline(final int status) {
        return status == 3
                || status == 4;
    }

    /**
     * Compares only the last four characters of the two ids. For example, "AB001234" and
     * "CD991234" both end in "1234", so the result is true. A null cid, or either id of four or
     * fewer characters, gives false. uidResultCid must be non-null because its length is read.
     */
    public boolean isMyDevice(String uidResultCid, String cid) {
        if (cid == null) return false;
        boolean isCid = false;
        String fcid;
        String bcid;
        if (cid != null && cid.length() > 4) fcid = cid.substring(cid.length() - 4, cid.length());
        else return false;
        if (uidResultCid.length() > 4)
            bcid = uidResultCid.substring(uidResultCid.length() - 4, uidResultCid.length());
        else return false;
        LogUtil.i("current = " + fcid + "  target: " + bcid);
        if (fcid.equals(bcid)) isCid = true;
        return isCid;
    }

    /**
     * Puts the four flags into slots 1 to 4 of an eight-slot flag array, leaving slots 0 and 5 to
     * 7 at zero. DataUtil folds the array into one byte, which goes at index 0 of an 8-byte array,
     * and that array is converted to the long stored on the device and persisted with update.
     * getDeviceAlarmState undoes each step, so the slot numbers in both methods must stay matched.
     */
    public void setDeviceAlarmState(Device device, DeviceAlarmState alarmState) {
        byte[] booleanArray = new byte[8];
        booleanArray[1] = alarmState.isEnableCall() ? (byte) 1 : (byte) 0;
        booleanArray[2] = alarmState.isEnableCallReceive() ? (byte) 1 : (byte) 0;
        booleanArray[3] = alarmState.isEnableMotion() ? (byte) 1 : (byte) 0;
        booleanArray[4] = alarmState.isEnableZone() ? (byte) 1 : (byte) 0;
        // Only byte 0 carries flags. The other seven bytes are zero, so the stored long is
        // replaced whole rather than merged with its old bits.
        byte[] bytes = new byte[8];
        bytes[0] = DataUtil.setBooleanArray(booleanArray);
        long alarmSetting = DataUtil.getInstanse().byte2long(bytes);

        device.setAlarmState(alarmSetting);
        device.update();
    }

    /**
     * 从 device 的报警值中解析报警设置
     */
    public DeviceAlarmState getDeviceAlarmState(Device device) {
        DeviceAlarmState state = new DeviceAlarmState();
        long alarmSetting = device.getAlarmState();
        // Converts the long back to bytes, expands byte 0 into eight slots and reads slots 1 to 4,
        // the positions setDeviceAlarmState writes. The rest of the long is ignored.
        byte[] alarmSettings = DataUtil.getInstanse().long2bytes(alarmSetting);
        byte[] booleanArray = DataUtil.getBooleanArray(alarmSettings[0]);
        state.setEnableCall(booleanArray[1] == 1);
        state.setEnableCallReceive(booleanArray[2] == 1);
        state.setEnableMotion(booleanArray[3] == 1);
        state.setEnableZone(booleanArray[4] == 1);
        state.setUid(device.getCid());
        return state;
    }

    /**
     * 保存设备信息
     */
    private boolean saveDevice(QvDevice qvDevice, DeviceAddInfo addInfo) {
        // The add info's auth code becomes the row's auth code, and its type drives the model
        // detection in the overload below.
        return saveDevice(qvDevice, addInfo.getName(), addInfo.getAuthCode(), addInfo.getType());
    }

    /**
     * Upserts one device row keyed by the cloud device's umid. A missing row is created with
     * channel 1 and lock count 1. Then the name, dynamic password, keys, expiry, default out auth
     * code and share flag are overwritten from the cloud object, and the row is inserted or
     * updated. It returns true on every path, and that value becomes the emitted result of the
     * bind and share flows.
     */
    private boolean saveDevice(QvDevice qvDevice, String deviceName, String devicePwd, String deviceType) {
        boolean isNewDevice = false;
        Device dbDeviceInfo = AppDatabase.getDevice(qvDevice.getUmid());

        if (dbDeviceInfo == null) {
            isNewDevice = true;
            dbDeviceInfo = new Device();
            dbDeviceInfo.setCid(qvDevice.getUmid());
            dbDeviceInfo.setCurrentChannel(1);
            dbDeviceInfo.setLockNum(1);
        }

        dbDeviceInfo.setDeviceName(deviceName);
        dbDeviceInfo.setPassword(qvDevice.getPassword());
        dbDeviceInfo.setDataEncodeKey(qvDevice.getDataEncodeKey());
        dbDeviceInfo.setTransparentBasedata(qvDevice.getTransparentBasedata());
        dbDeviceInfo.setAuthCode(devicePwd);
        dbDeviceInfo.setPasswordExpired(qvDevice.getPwdExpiredTime());
        dbDeviceInfo.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
        dbDeviceInfo.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
        dbDeviceInfo.setFromShare(qvDevice.getFromShare());
        // Each save, even of an existing row, resets the permission to "init" and turns on the
        // no-password unlock switch.
        dbDeviceInfo.setPermission("init");
        dbDeviceInfo.setDeviceSwitchStateNoPasswordUnlock(true);

        // The type is matched by prefix against two name lists. The IoT list is checked second, so
        // a type matching both lists ends with model 1. An empty type, as share binds pass, or a
        // type with no match leaves the model as it was.
        if (!TextUtils.isEmpty(deviceType)) {
            for (String name : AppConfig.APP_DEVICE_AP_NAME_START) {
                if (deviceType.indexOf(name) == 0) {
                    dbDeviceInfo.setDeviceModel(0);
                    break;
                }
            }
            for (String name : AppConfig.APP_IOT_DEVICE_AP_NAME_START) {
                if (deviceType.indexOf(name) == 0) {
                    dbDeviceInfo.setDeviceModel(1);
                    break;
                }
            }
        }

        if (isNewDevice) {
            dbDeviceInfo.insert();
        } else {
            dbDeviceInfo.update();
        }
        DeviceList.updateDeviceInfo(dbDeviceInfo, false);
        return true;
    }

    /**
     * Records a password identity in three places: the current user in AppVariates, the persisted
     * AppInfo and the auth core's retry user. AppInfo's account id is cleared here and filled only
     * when a later login succeeds. The user type is fixed at 0 and the auth code at empty.
     */
    private User saveUserInfo(String userName, String password) {
        User user = new User();
        user.setName(userName);
        user.setAuthCode("");
        user.setPassword(password);
        user.setType(0);
        AppVariates.setUser(user);
        AppInfo appInfo = AppInfo.getInstance();
        appInfo.setUsername(userName);
        appInfo.setPassword(password);
        appInfo.setAccountId("");
        appInfo.save();
        QvUserAuthCore.getInstance().setRetryUser(user.toQvUser());
        return user;
    }

    /**
     * Used when no username is stored. The auth code is encoded, and a new random UUID serves both
     * as the nonce sent with the free registration and as the password saved for the new account,
     * as userFreeRegister shows. Nothing runs until the Observable is subscribed.
     */
    private Observable<QvDevice> bindDevRegister(DeviceAddInfo addInfo) {
        LogUtil.i("bindDevRegister" + "" + addInfo.getUid());
        return Observable.create((ObservableOnSubscribe<QvDevice>) e -> {
            String nonce = UUID.randomUUID().toString();
            QvDevice device = new QvDevice("", "", "", 0, addInfo.getUid(), addInfo.getName(), QvEncrypt.EncodeDevicePassword(addInfo.getAuthCode()), "", "");
            device.setDevName(addInfo.getName());
            device.setTypeOfPwdEncrypted(1);
            userFreeRegister(device, nonce, e);
        });
    }

    /**
     * Builds the same device object as the register path, with the encoded password and encryption
     * type 1, but binds it to the account that is already logged in.
     */
    private Observable<QvDevice> addDevice(DeviceAddInfo addInfo) {
        LogUtil.i("addDevice: " + addInfo.getUid());
        return Observable.create((ObservableOnSubscribe<QvDevice>) e -> {
            QvDevice qvDevice = new QvDevice("", "", "", 0, addInfo.getUid(), addInfo.getName(),
                    QvEncrypt.EncodeDevicePassword(addInfo.getAuthCode()), "", "");
            qvDevice.setTypeOfPwdEncrypted(1);
            bindDevice(qvDevice, e);
        });
    }

    /**
     * Bridges the callback API to the emitter. On success it copies the dynamic password, expiry,
     * data key, transparent data and default out auth code fields onto the same QvDevice and emits
     * it once. On failure the code is wrapped in an ExtError so the retry predicate in the public
     * bindDevice can read it.
     */
    private void bindDevice(QvDevice qvDevice, ObservableEmitter<QvDevice> e) {
        QvUserAuthCore.getInstance().bindDevice(qvDevice, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp data) {
                qvDevice.setPassword(data.getDynamicPassword());
                qvDevice.setPwdExpiredTime(data.getPasswordExpired());
                qvDevice.setDataEncodeKey(data.getDataEncodeKey());
                qvDevice.setTransparentBasedata(data.getTransparentBasedata());
                qvDevice.setIsDefaultOutAuthcode(data.getIsDefaultOutAuthcode());
                qvDevice.setDefaultOutAuthcode(data.getDefaultOutAuthCode());
                e.onNext(qvDevice);
                e.onComplete();
            }

            @Override
            public void onFail(int e1) {
                EmitterUtils.onError(e, new EmitterUtils.ExtError(null, null, e1));
            }
        });
    }

    /**
     * Bind with retries enabled.
     */
    public Observable<Boolean> bindDevice(DeviceAddInfo addInfo) {
        return bindDevice(addInfo, true);
    }

    /**
     * Retries the whole start flow up to 4 more times, so at most 5 attempts. A retry happens only
     * when isretry is true and the error is an ExtError with 100152003 or 100152005; getSdkResult
     * maps these to the auth-incorrect and never-online hints. Each such retry first sleeps 5 s
     * inside the predicate, on whatever thread delivered the error. Timeouts and all other errors
     * end the stream at once, and each attempt has its own 35 s timeout.
     */
    public Observable<Boolean> bindDevice(DeviceAddInfo addInfo, boolean isretry) {
        LogUtil.i("bindDevice: " + addInfo.toString());
        return startBindDevice(addInfo)
                .retry(4, throwable -> {
                    if (!isretry) {
                        return false;
                    }

                    if (throwable instanceof EmitterUtils.ExtError) {
                        int result = ((EmitterUtils.ExtError) throwable).getResult();
                        if (result == 100152003 || result == 100152005) {
                            try {
                                Thread.sleep(5 * 1000);
                                return true;
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    }
                    return false;
                });
    }

    /**
     * Accepts a share invitation and saves the shared device locally. When no username is stored,
     * the server is asked to also create a free account whose password is a new random UUID. The
     * chain then logs in with the account name from the response before saving. With a username,
     * no login happens and freeUserPwd stays null. The whole chain, login included, must finish
     * within 35 s.
     */
    public Observable<Boolean> bindShareDevice(DeviceShareInfo shareInfo) {
        int isFreeUser = TextUtils.isEmpty(AppInfo.getInstance().getUsername()) ? 1 : 0;
        String freeUserPwd = isFreeUser != 0 ? UUID.randomUUID().toString() : null;
        return QvUserAuthCore.getInstance()
                .noLoginShareInvitationAccept(shareInfo.getUid(), shareInfo.getShareCode(), shareInfo.getName(),
                        shareInfo.getFrom(), isFreeUser, freeUserPwd)
                .flatMap(resp -> Observable.create((ObservableOnSubscribe<NoLoginShareAcceptResp>) e -> {
                    // A non-zero header result ends the stream with that code, and the login step
                    // is skipped.
                    if (resp.getHeader().getResult() != 0) {
                        EmitterUtils.onError(e, resp.getHeader().getResult());
                        return;
                    }
                    // Already logged in, so the response passes straight through to the save step.
                    if (isFreeUser == 0) {
                        e.onNext(resp);
                        e.onComplete();
                        return;
                    }
                    // 未登录时使用分享返回的账号登录
                    User user = saveUserInfo(resp.getContent().getAccount(), freeUserPwd);
                    QvUserAuthCore.getInstance().userLogin(user.toQvUser(), new QvUserAuthCore.LoginCallBack() {
                        @Override
                        public void onFail(int e1) {
                            EmitterUtils.onError(e, e1);
                        }

                        @Override
                        public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                            AppInfo appInfo = AppInfo.getInstance();
                            appInfo.setAccountId(qvUser.getId());
                            appInfo.save();
                            e.onNext(resp);
                            e.onComplete();
                        }
                    });
                }))
                .map(resp -> {
                    QvDevice qvDevice = new QvDevice();
                    qvDevice.setUmid(shareInfo.getUid());
                    NoLoginShareAcceptResp.Content content = resp.getContent();
                    qvDevice.setPassword(content.getDynamicPassword());
                    qvDevice.setPwdExpiredTime(content.getPasswordExpired());
                    qvDevice.setDataEncodeKey(content.getDataEncodeKey());
                    qvDevice.setTransparentBasedata(content.getTransparentBaseData());
                    qvDevice.setFromShare(1);
                    return saveDevice(qvDevice, shareInfo.getName(), "", "");
                })
                .timeout(35, TimeUnit.SECONDS);
    }

    /**
     * Picks the path by whether a username is stored. An empty name takes the free-register path,
     * which also logs in; otherwise the device is bound to the current account. Both paths save
     * the result with saveDevice and time out after 35 s, and bindDevice's retry resubscribes this
     * whole Observable.
     */
    private Observable<Boolean> startBindDevice(DeviceAddInfo addInfo) {
        // 未登录时先注册免登录用户
        if (TextUtils.isEmpty(AppInfo.getInstance().getUsername())) {
            return getInstance().bindDevRegister(addInfo).map(qvDevice -> saveDevice(qvDevice, addInfo))
                    .timeout(35, TimeUnit.SECONDS);
        }
        return getInstance().addDevice(addInfo).map(qvDevice -> saveDevice(qvDevice, addInfo))
                .timeout(35, TimeUnit.SECONDS);
    }

    /**
     * Runs two steps in order. First it registers with the nonce, copies the returned credentials
     * onto the device and saves the new account with the nonce as its password. Then it logs in.
     * The device is emitted only after the login succeeds, and a failure in either step becomes an
     * ExtError carrying its code. AppInfo's account id is set only in the login's onSuccess.
     */
    private void userFreeRegister(QvDevice qvDevice, String nonce, ObservableEmitter<QvDevice> e) {
        QvUserAuthCore.getInstance().userFreeRegister(qvDevice, nonce, new QvUserAuthCore.UserFreeRegisterCallBack() {
            @Override
            public void onFail(int e1) {
                EmitterUtils.onError(e, new EmitterUtils.ExtError(null, null, e1));
            }

            @Override
            public void onSuccess(QvUserFreeRegisterResp qvUserFreeRegisterResp) {
                qvDevice.setPassword(qvUserFreeRegisterResp.getDynamicPassword());
                qvDevice.setPwdExpiredTime(qvUserFreeRegisterResp.getPasswordExpired());
                qvDevice.setDataEncodeKey(qvUserFreeRegisterResp.getDataEncodeKey());
                qvDevice.setTransparentBasedata(qvUserFreeRegisterResp.getTransparentBasedata());
                qvDevice.setIsDefaultOutAuthcode(qvUserFreeRegisterResp.getIsDefaultOutAuthcode());
                qvDevice.setDefaultOutAuthcode(qvUserFreeRegisterResp.getDefaultOutAuthCode());
                User user = saveUserInfo(qvUserFreeRegisterResp.getAccountName(), nonce);
                QvUserAuthCore.getInstance().userLogin(user.toQvUser(), new QvUserAuthCore.LoginCallBack() {
                    @Override
                    public void onFail(int e2) {
                        EmitterUtils.onError(e, new EmitterUtils.ExtError(null, null, e2));
                    }

                    @Override
                    public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                        AppInfo appInfo = AppInfo.getInstance();
                        appInfo.setAccountId(qvUser.getId());
                        appInfo.save();
                        e.onNext(qvDevice);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Returns the one character at index as a string, or "" for null data or an index past the
     * end. Callers compare with one-character literals, so a short data field falls to their
     * default branches. For example, ("a1230", 2) gives "2" and ("a1", 5) gives "". The index must
     * not be negative.
     */
    private static String findTargetString(String dataInfo, int index) {
        if (dataInfo == null) {
            return "";
        }
        if (index >= dataInfo.length()) {
            return "";
        }
        return dataInfo.substring(index, index + 1);
    }

    // v2 规则
    public static DeviceAddInfo getDeviceQrCodeInfoV2(String qrCodeInfo) {
        if (TextUtils.isEmpty(qrCodeInfo)) {
            return null;
        }
        DeviceQrCodeV2 deviceQrCodeV2 = null;
        DeviceAddInfo deviceAddInfo = null;
        Gson gson = new Gson();
        try {
            deviceQrCodeV2 = gson.fromJson(qrCodeInfo, DeviceQrCodeV2.class);
            LogUtil.i("v2 info: " + deviceQrCodeV2.toString());
            // The u field is required because it becomes both the uid and the AP password below.
            if (TextUtils.isEmpty(deviceQrCodeV2.getU())) {
                deviceQrCodeV2 = null;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            deviceQrCodeV2 = null;
        }
        if (deviceQrCodeV2 == null) {
            return null;
        }

        try {
            deviceAddInfo = new DeviceAddInfo();
            deviceAddInfo.setApName(deviceQrCodeV2.getA());
            deviceAddInfo.setApPassword(deviceQrCodeV2.getU());
            deviceAddInfo.setUid(deviceQrCodeV2.getU());
            deviceAddInfo.setAuthCode(deviceQrCodeV2.getC());
            deviceAddInfo.setType(deviceQrCodeV2.getM());
            DeviceConfigInfo configInfo = new DeviceConfigInfo();
            // The first character of d picks the model and category. An unknown or missing
            // character gets the same values as "a": model 1, category 0.
            String modelTypes = findTargetString(deviceQrCodeV2.getD(), 0);
            switch (modelTypes) {
                case "a":
                    configInfo.setModel(1);
                    configInfo.setCategory(0);
                    break;
                case "b":
                    configInfo.setModel(0);
                    configInfo.setCategory(2);
                    break;
                case "c":
                    configInfo.setModel(0);
                    configInfo.setCategory(13);
                    break;
                case "d":
                    configInfo.setModel(3);
                    configInfo.setCategory(6);
                    break;
                case "e":
                    configInfo.setModel(3);
                    configInfo.setCategory(5);
                    break;
                case "f":
                    configInfo.setModel(0);
                    configInfo.setCategory(12);
                    break;
                default:
                    configInfo.setModel(1);
                    configInfo.setCategory(0);
            }
            configInfo.setType(deviceQrCodeV2.getM());
            configInfo.setAlias(deviceQrCodeV2.getM());

            String data = deviceQrCodeV2.getD();
            // If character 1 of d is "0", the config default is 20 and characters 2 to 6 are
            // ignored, leaving the support flags unset. A missing character 1 gives "", which
            // takes the else branch.
            String defaultConfig = findTargetString(data, 1);
            if (defaultConfig.equals("0")) {
                configInfo.setConfigDefault(20);
            } else {
                // Character 2 picks the config default: "0" gives 2, "1" gives 1, "2" gives 3, "3"
                // gives 4, and anything else, including a missing character, gives 0.
                switch (findTargetString(data, 2)) {
                    case "0":
                        configInfo.setConfigDefault(2);
                        break;
                    case "1":
                        configInfo.setConfigDefault(1);
                        break;
                    case "2":
                        configInfo.setConfigDefault(3);
                        break;
                    case "3":
                        configInfo.setConfigDefault(4);
                        break;
                    default:
                        configInfo.setConfigDefault(0);
                }

                // Characters 3 to 6 set supports 2, 1, 3 and 4 in that order, each true only when
                // the character is "0". For example, d="b10100" gives model 0, category 2 and
                // default 2. It sets support 2 false, supports 1 and 3 true, and support 4 false,
                // because character 6 is missing.
                if (findTargetString(data, 3).equals("0")) {
                    configInfo.setSupport(2, true);
                } else {
                    configInfo.setSupport(2, false);
                }

                if (findTargetString(data, 4).equals("0")) {
                    configInfo.setSupport(1, true);
                } else {
                    configInfo.setSupport(1, false);
                }

                if (findTargetString(data, 5).equals("0")) {
                    configInfo.setSupport(3, true);
                } else {
                    configInfo.setSupport(3, false);
                }

                if (findTargetString(data, 6).equals("0")) {
                    configInfo.setSupport(4, true);
                } else {
                    configInfo.setSupport(4, false);
                }
            }
            deviceAddInfo.setDeviceConfigInfo(configInfo);
            deviceAddInfo.setCloudType(getDeviceCloudType(deviceAddInfo.getUid()));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            deviceAddInfo = null;
        }
        LogUtil.i("device add info: " + (deviceAddInfo != null ? deviceAddInfo.toString() : "null"));
        return deviceAddInfo;
    }

    /**
     * Returns 1 for every uid; the argument is not read.
     */
    public static int getDeviceCloudType(String uid) {
        return 1;
    }

    /**
     * Tries the formats in a fixed order and calls exactly one callback method, on the caller's
     * thread: JSON v2 first, then space-separated v1, then a share link, and noFind if none match.
     * Because of this order, a string accepted as v2 is never tried as v1, and any string with
     * four or more space-separated parts is taken as v1 before the share-link check.
     */
    public static void dealWithQrInfo(String mcid, QrInfoCallBack qrInfoCallBack) {
        if (TextUtils.isEmpty(mcid)) {
            qrInfoCallBack.noFind();
            return;
        }

        //v2.0 规则
        DeviceAddInfo deviceAddInfo = getDeviceQrCodeInfoV2(mcid);
        if (deviceAddInfo != null) {
            qrInfoCallBack.findDeviceAddInfo(deviceAddInfo);
            return;
        }

        //v1.0 规则
        DeviceQrCodeInfo deviceQrCodeInfo = DeviceHelper.getInstance().getDeviceQrCodeInfo(mcid);
        if (deviceQrCodeInfo != null) {
            // The v1 uid also becomes the AP password and the model becomes the type. No config
            // info or cloud type is set in this branch.
            DeviceAddInfo addInfo = new DeviceAddInfo();
            addInfo.setApName(deviceQrCodeInfo.getApName());
            addInfo.setApPassword(deviceQrCodeInfo.getUid());
            addInfo.setUid(deviceQrCodeInfo.getUid());
            addInfo.setAuthCode(deviceQrCodeInfo.getAuthCode());
            addInfo.setType(deviceQrCodeInfo.getModel());
            qrInfoCallBack.findDeviceAddInfo(addInfo);
            return;
        }

        //分享链接规则
        DeviceShareInfo shareInfo = getShareInfo(mcid);
        if (shareInfo != null) {
            qrInfoCallBack.findDeviceShareInfo(shareInfo);
            return;
        }

        qrInfoCallBack.noFind();
    }

    /**
     * v1 二维码：以空格分隔的四段信息
     */
    public DeviceQrCodeInfo getDeviceQrCodeInfo(String mcid) {
        if (TextUtils.isEmpty(mcid)) {
            return null;
        }

        // Splits on single spaces, so two spaces in a row produce an empty part that still counts
        // toward the four. Parts after the fourth are ignored.
        String[] deviceInfoArr = mcid.split(" ");
        if (deviceInfoArr.length < 4) {
            return null;
        }
        return new DeviceQrCodeInfo(deviceInfoArr[0],
                deviceInfoArr[1],
                deviceInfoArr[2],
                deviceInfoArr[3]);
    }

    /**
     * Accepts only strings containing both "DeviceId" and "OemId" and with at least two "&" parts
     * after the query start. Each part stores the text after its first "="; a part with no "="
     * stores the whole part, since indexOf returns -1. Keys are matched with contains rather than
     * equality, so one part can set several fields, and a later matching part overwrites an
     * earlier one.
     */
    public static DeviceShareInfo getShareInfo(String mcid) {
        LogUtil.i("getShareInfo: " + mcid);
        if (mcid == null || !mcid.contains("DeviceId") || !mcid.contains("OemId")) {
            return null;
        }

        // With no "?", indexOf gives -1, so the whole string is parsed.
        String temp = mcid.substring(mcid.indexOf("?") + 1);
        String[] infoStr = temp.split("&");
        if (infoStr.length < 2) {
            return null;
        }

        DeviceShareInfo shareInfo = new DeviceShareInfo();
        try {
            for (String value : infoStr) {
                if (value.contains("InviteCode")) {
                    shareInfo.setShareCode(value.substring(value.indexOf("=") + 1));
                }

                if (value.contains("OwnerId")) {
                    shareInfo.setOwnerId(value.substring(value.indexOf("=") + 1));
                }

                if (value.contains("OemId")) {
                    shareInfo.setOemId(value.substring(value.indexOf("=") + 1));
                }

                if (value.contains("AppVersion")) {
                    shareInfo.setAppVersion(value.substring(value.indexOf("=") + 1));
                }

                if (value.contains("DeviceId")) {
                    shareInfo.setUid(value.substring(value.indexOf("=") + 1));
                }

                if (value.contains("From")) {
                    shareInfo.setFrom(value.substring(value.indexOf("=") + 1));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }

        // The OEM id passes when it is "G0041" or is the one this app's links carry.
        boolean isOemIdValid = "G0041".equals(shareInfo.getOemId()) || AppConfig.SHARE_OEM_ID.equals(shareInfo.getOemId());
        if (!isOemIdValid) {
            LogUtil.i("oem id error");
            return null;
        }
        return shareInfo;
    }

    /**
     * Appends the base url and "?", then each non-empty field among InviteCode, OwnerId, OemId and
     * DeviceId as key=value followed by "&", then From, then "&AppId=2041". For example, code X,
     * device D and from F give url?InviteCode=X&DeviceId=D&From=F&AppId=2041. getShareInfo reads
     * the same keys back; AppVersion is not written here.
     */
    public String generateShareUrl(DeviceShareInfo shareInfo, String from) {
        LogUtil.i("generateShareUrl: " + shareInfo.toString());
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(shareInfo.getUrl());
        urlBuilder.append("?");
        if (!TextUtils.isEmpty(shareInfo.getShareCode())) {
            urlBuilder.append("InviteCode=");
            urlBuilder.append(shareInfo.getShareCode());
            urlBuilder.append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getOwnerId())) {
            urlBuilder.append("OwnerId=");
            urlBuilder.append(shareInfo.getOwnerId());
            urlBuilder.append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getOemId())) {
            urlBuilder.append("OemId=");
            urlBuilder.append(shareInfo.getOemId());
            urlBuilder.append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getUid())) {
            urlBuilder.append("DeviceId=");
            urlBuilder.append(shareInfo.getUid());
            urlBuilder.append("&");
        }

        if (!TextUtils.isEmpty(from)) {
            urlBuilder.append("From=");
            urlBuilder.append(from);
        }

        urlBuilder.append("&AppId=");
        urlBuilder.append(2041);

        LogUtil.i("url = " + urlBuilder.toString());

        return urlBuilder.toString();
    }

    public String generateTalkUrl(Device device) {
        if (device == null) {
            return "";
        }
        return "quii://" + device.getUsername() + ":" +
                device.getPassword() + "@127.0.0.1:" +
                device.getPort() + "/" + "talk/" +
                "idc=" + device.getCurrentChannel() +
                (device.isConnectInner() ? "&inner=1" : "");
    }

    /**
     * Same loopback form as the talk URL, with mode=real and the preview stream as ids. For
     * example, port 5000, channel 2 and stream 1 give .../5000/mode=real&idc=2&ids=1.
     */
    public String generatePreviewUrl(Device device) {
        if (device == null) {
            return "";
        }
        return "quii://" + device.getUsername() + ":" +
                device.getPassword() + "@127.0.0.1:" +
                device.getPort() + "/" + "mode=real&" +
                "idc=" + device.getCurrentChannel() + "&" +
                "ids=" + device.getPreviewSteam() +
                (device.isConnectInner() ? "&inner=1" : "");
    }

    /**
     * Runs the LAN search on an io thread, logs each result and emits the whole list once before
     * completing. The search result must not be null, because its size is read.
     */
    public Observable<List<QvDevice>> scanDevices() {
        LogUtil.i("scanDevices start");
        return Observable.create((ObservableOnSubscribe<List<QvDevice>>) e -> {
            List<QvDevice> devices = QvDeviceCore.getInstance().getLanSearchDevices();
            LogUtil.i("scanDevices end: " + devices.size());
            for (QvDevice device : devices) {
                LogUtil.i("device: type" + device.getDevName() +
                        " oemId = " + device.getOemid() +
                        " port = " + device.getCgiPort() +
                        " ip = " + device.getIp() +
                        " uid = " + device.getUmid());
            }
            e.onNext(devices);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Deprecated
    public Observable<Integer> getDeviceStatus(final String uid) {
        return QvDeviceCore.getInstance().getDeviceStatus(uid)
                .map(status -> {
                    LogUtil.i("device status : " + status);
                    return status;
                }).timeout(20, TimeUnit.SECONDS)
                .retry(2, throwable -> {
                    if (throwable instanceof TimeoutException) {
                        LogUtil.i("time out");
                        return true;
                    }
                    return false;
                });
    }

    /**
     * Polls on an io thread until the status reads 1, then emits 1 and completes. Any other value,
     * including -1 for an uncached cid, waits 3 s and polls again. The stream never errors or ends
     * by itself, so callers must dispose it or add a timeout. Each poll can also block for about 1
     * s inside getDirectDeviceStatus.
     */
    public Observable<Integer> getDeviceStateWithService(final String uid) {
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            while (!e.isDisposed()) {
                int status = getInstance().getDirectDeviceStatus(uid);
                LogUtil.i("device state: " + status);
                if (status == 1) {
                    e.onNext(status);
                    e.onComplete();
                    return;
                }
                try {
                    Thread.sleep(3000);
                } catch (Exception ex) {
                    LogUtil.e("break query state");
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Repeats the LAN search every 3 s until a device with this uid appears, then emits 0 and
     * completes. The check after the search stops a stream disposed during a long search from
     * emitting. As with the service poll, nothing ends the loop except a match or disposal.
     */
    public Observable<Integer> getDeviceStateWithLocal(final String uid) {
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            while (!e.isDisposed()) {
                List<QvDevice> devices = QvDeviceCore.getInstance().getLanSearchDevices();
                if (e.isDisposed()) {
                    return;
                }
                if (devices == null) {
                    LogUtil.i("search ret : null");
                } else {
                    LogUtil.i("search... size = " + devices.size());
                    for (QvDevice item : devices) {
                        LogUtil.i("uid: " + item.getUmid());
                        // Each search result must have a non-null umid, because equals is called
                        // on it.
                        if (item.getUmid().equals(uid)) {
                            e.onNext(0);
                            e.onComplete();
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(3000);
                } catch (Exception ex) {
                    LogUtil.e("time out");
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the bind status reported by the auth core once, on the main thread. A failure code
     * ends the stream with that code as an error.
     */
    public Observable<Integer> queryDeviceBindState(DeviceAddInfo addInfo) {
        QvDevice qvDevice = new QvDevice("", "", "", 0, addInfo.getUid(), "", addInfo.getAuthCode(), "", "");
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            QvUserAuthCore.getInstance().queryDevBindingStatus(qvDevice, new QvUserAuthCore.DevBindingStatusCallBack() {
                @Override
                public void onFail(int e1) {
                    EmitterUtils.onError(e, e1);
                }

                @Override
                public void onQueryDevBindingStatus(int status) {
                    e.onNext(status);
                    e.onComplete();
                }
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Zips both queries, so it emits once both have emitted and fails if either fails. A bind
     * state of 1 counts as bound and an online status of 1 as online. For example, bound and
     * offline (1, 0) gives 3, and unbound and online (0, 1) gives 1, matching the combined
     * DEVICE_STATE values.
     */
    public Observable<Integer> queryDeviceState(DeviceAddInfo addInfo) {
        return Observable.zip(queryDeviceBindState(addInfo), getDeviceStatus(addInfo.getUid()),
                (state1, state2) -> {
                    int result;
                    if (state1 == 1) {
                        result = (state2 == 1) ? 2 : 3;
                    } else {
                        result = (state2 == 1) ? 1 : 0;
                    }
                    return result;
                }
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Shared devices use the share-unbind call with no extra timeout. Owned devices go through the
     * callback unbind on an io thread with a 35 s timeout. The emitted value is the result code,
     * and no local row is removed here.
     */
    public Observable<Integer> unbindDevice(Device device) {
        LogUtil.i("unbindDevice: " + device.getCid());
        if (device.isShareDevice()) {
            return QvUserAuthCore.getInstance().noLoginShareUnbind(device.getCid());
        }
        return Observable.create((ObservableOnSubscribe<Integer>) e ->
                QvUserAuthCore.getInstance().unbindDevice(device.parseQvDevice(), new QvUserAuthCore.DevUnbindCallBack() {
                    @Override
                    public void onFail(int e1) {
                        EmitterUtils.onError(e, e1);
                    }

                    @Override
                    public void onUnbindDevice(int unbindResult) {
                        e.onNext(unbindResult);
                        e.onComplete();
                    }
                }))
                .subscribeOn(Schedulers.io())
                .timeout(35, TimeUnit.SECONDS);
    }

    /**
     * True before watching starts, while the flag is null, and whenever the last report said the
     * network was available.
     */
    public boolean isNetworkEnable() {
        return isNetworkWatch == null || isNetworkWatch;
    }

    /**
     * The first call sets the flag to true, so later calls return before registering a second
     * listener. When the network is lost, it marks false, releases every listed device's ports and
     * posts a false change event. When it returns, only a false-to-true change resets the port
     * server and posts true, through QvRxJavaUtils.Wait; repeated "available" reports while
     * already true only keep the flag true.
     */
    public void setNetworkWatch() {
        if (isNetworkWatch != null) { //已设置不再设置
            return;
        }
        isNetworkWatch = true;
        LogUtil.i("setNetworkWatch");
        QvNetUtil.bindNetState(QvBaseApp.getInstance(), isAvailable -> {
            LogUtil.i("network state: " + isAvailable);
            if (isAvailable) {
                // isNetworkWatch is never null here, because it was set before the listener was
                // registered.
                if (!isNetworkWatch) {
                    QvRxJavaUtils.Wait(0, () -> {
                        LogUtil.i("ResetNetPortServer");
                        QvJniApi.ResetNetPortServer();
                        EventBus.getDefault().post(new MessageNetworkChange(true));
                    });
                }
                isNetworkWatch = true;
            } else {
                isNetworkWatch = false;
                CleanAllPort();
                EventBus.getDefault().post(new MessageNetworkChange(false));
            }
        });
    }

    /**
     * Bound devices call back at once, and shared devices return without any callback. Other
     * devices get a password dialog with a 16-character limit and are bound with the typed
     * password, without retries. The dialog stays open on error so the user can type again.
     * 100152003 shows the password-incorrect message, and other codes show the config-fail text
     * plus the code. Success closes the dialog and calls back.
     */
    public void checkBindState(BasePresenter presenter, Device device, OnAuthBindCallBack callBack) {
        if (device.isBindDevice()) {
            callBack.onDeviceBind();
            return;
        } else if (device.isShareDevice()) {
            LogUtil.i("is share device");
            return;
        }

        MyDialog myDialog = new MyDialog(presenter.getV().getActivity());
        myDialog.setTitle(R.string.key_device_manager_input_pwd);
        myDialog.setEtInputMaxLength(16);
        myDialog.setShowOrHideEdit(true);
        myDialog.setEditHintText(R.string.key_password_length_hint);
        myDialog.setPositiveClickListener(R.string.key_confirm, () -> {
            String userInputPwd = myDialog.getEditText();
            // An empty entry does nothing and leaves the dialog open.
            if (TextUtils.isEmpty(userInputPwd)) return;
            DeviceAddInfo addInfo = new DeviceAddInfo(device.getCid(), userInputPwd, device.getDeviceName());
            // The view may detach while the dialog is open, in which case the bind is not started.
            if (!presenter.isViewAttached()) {
                return;
            }
            presenter.getV().showLoading();
            bindDevice(addInfo, false).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Boolean>(presenter.getDisposable(), presenter, true) {
                        @Override
                        public void onMyError(EmitterUtils.ExtError e) {
                            if (!presenter.isViewAttached()) {
                                return;
                            }
                            presenter.getV().hideLoading();
                            int result = e.getResult();
                            if (result == 100152003) {
                                presenter.getV().showMessage(R.string.key_password_incorrect);
                            } else {
                                String retMsg = QvBaseApp.getInstance().getString(R.string.key_config_fail);
                                presenter.getV().showMessage(retMsg + " : " + result);
                            }
                        }

                        @Override
                        public void onMyNext(Boolean addSuccess) {
                            if (!presenter.isViewAttached()) {
                                return;
                            }
                            myDialog.dismiss();
                            presenter.getV().hideLoading();
                            callBack.onDeviceBind();
                        }
                    });
        });
        myDialog.show();
    }

    /**
     * 修改时间
     */
    public Observable<Integer> timeSync(Device device) {
        // Devices that support summer time get two calls in order: the extended time zone, then
        // the daylight flag, 1 or 0. Other devices get only the plain time zone.
        // CheckDeviceCgiPort runs first, so a retry resubscribes the whole chain and checks the
        // port again. retry(1) allows one extra attempt when CheckCgiRetry returns true.
        LogUtil.i("support summer time : " + device.getDeviceAbility().isSupportSummerTime());
        if (device.getDeviceAbility().isSupportSummerTime()) {
            return CheckDeviceCgiPort(device).flatMap(device1 -> {
                return QvDeviceCore.getInstance().setTimeZone(device1.parseQvDevice(), TimeZone.getCurrentTimeZoneEx());
            }).flatMap(ret -> {
                return QvDeviceCore.getInstance().setSummerTime(device.parseQvDevice(), TimeZone.isCurrentDayLight() ? 1 : 0);
            }).retry(1, CheckCgiRetry(device));
        } else {
            return CheckDeviceCgiPort(device).flatMap(device1 -> {
                return QvDeviceCore.getInstance().setTimeZone(device1.parseQvDevice(), TimeZone.getCurrentTimeZone());
            }).retry(1, CheckCgiRetry(device));
        }
    }

    /**
     * @return 如果需要重试返回 true
     */
    public static Predicate<Throwable> CheckCgiRetry(Device device) {
        // Retries after clearing the ports and resetting the core connection when the port check
        // fails or the message contains "timed out"; a null message becomes "null" through
        // String.valueOf. A message of exactly "-2" retries only while the device reads as online.
        // In that case a negative CGI port is decremented, and at -2 it goes back to -1 and the
        // ports are cleared. For example, -1 becomes -2, then -1 with CleanPort, while a positive
        // port is left alone. Anything else stops the retry.
        return throwable -> {
            boolean isPortValid = QvJniApi.checkPort(device.getCid(), device.getPort());
            LogUtil.i("retry error: " + throwable.getMessage() + " check port:" + isPortValid);
            if (!isPortValid || String.valueOf(throwable.getMessage()).contains("timed out")) {
                CleanPort(device);
                return true;
            } else if (("-2".equals(throwable.getMessage())) && DeviceHelper.getInstance().isDirectDeviceStatus(device.getCid())) {
                LogUtil.i("check port");
                if (device.getCgiPort() < 0) {
                    device.setCgiPort(device.getCgiPort() - 1);
                }
                if (device.getCgiPort() == -2) {
                    device.setCgiPort(-1);
                    CleanPort(device);
                }
                return true;
            }
            return false;
        };
    }

    /**
     * 检查设备端口信息
     *
     * @param device 设备
     */
    public static Observable<Device> CheckDeviceCgiPort(Device device) {
        // On an io thread, asks DeviceList to fill the CGI port for bound devices only, then emits
        // the same device object; unbound devices pass through unchanged.
        return Observable.create((ObservableOnSubscribe<Device>) e -> {
            if (device.isBindDevice()) {
                DeviceList.getDevCgiPort(device);
            }
            e.onNext(device);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    //检查密码是否过期，过期则重新获取
    public void checkDeviceDate(Device device, SimpleLoadListener loadListener) {
        String deviceExpiredDate = device.getPasswordExpired();
        // Milliseconds left until the stored expiry. A negative value means expired; exactly 0
        // still counts as valid.
        long expiredTime = QvDateUtil.getStringToUtcDate(deviceExpiredDate) - System.currentTimeMillis();
        LogUtil.i("expired time: " + expiredTime);
        if (expiredTime < 0) {
            LogUtil.e("password is expired");
            // Fetches a new dynamic password and writes it onto the device object only, with no
            // database update here. onFail emits -1 instead of an error, so only the 20 s timeout
            // reaches onError. In both failure cases the listener gets -1.
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                QvUserAuthCore.getInstance().getDevDynamicPwd(device.parseQvDevice(), new QvUserAuthCore.DevDynamicPwdGetCallBack() {
                    @Override
                    public void onResult(QvDevice qvDevice) {
                        device.setPassword(qvDevice.getPassword());
                        // Stored as text, the value the next check parses with getStringToUtcDate.
                        device.setPasswordExpired("" + qvDevice.getPwdExpiredTime());
                        device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                        device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                        e.onNext(0);
                        e.onComplete();
                    }

                    @Override
                    public void onFail(int e1) {
                        e.onNext(-1);
                        e.onComplete();
                    }
                });
            }).timeout(20, TimeUnit.SECONDS)
                    .subscribe(new SimpleObserver<Integer>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadListener.onResult(-1);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            loadListener.onResult(integer);
                        }
                    });
        } else {
            loadListener.onResult(0);
        }
    }

    public String getSdkResult(int sdkCode) {
        return getSdkResult(sdkCode, true);
    }

    /**
     * Maps a result code to a localized message. Unmapped codes, and 0 when showSuccess is false,
     * fall back to the generic failure text plus the code. For example, 12345 gives "<fail text> :
     * 12345" and (0, false) gives "<fail text> : 0". Several codes share a text: -10010, -10028,
     * 401, 100100003 and 100152003 all use the auth-incorrect hint.
     */
    public String getSdkResult(int sdkCode, boolean showSuccess) {
        Integer resultHint = null;
        switch (sdkCode) {
            case 0:
                if (showSuccess) {
                    resultHint = R.string.key_ret_success;
                }
                break;

            case -1:
                resultHint = R.string.key_ret_fail;
                break;

            case -999:
                resultHint = R.string.key_ret_connect_service_fail;
                break;

            case -10004:
                resultHint = R.string.key_ret_illegal_input;
                break;

            case -10005:
                resultHint = R.string.key_ret_no_login;
                break;

            case -10006:
                resultHint = R.string.key_ret_no_device;
                break;

            case -10007:
                resultHint = R.string.key_ret_connect_device_fail;
                break;

            case -10008:
                resultHint = R.string.key_ret_device_offline;
                break;

            case -10009:
                resultHint = R.string.key_ret_account_not_exist;
                break;

            case -10010:
                resultHint = R.string.key_ret_auth_device_auth_incorrect;
                break;

            case -10011:
            case -10012:
                resultHint = R.string.key_connect_timeout;
                break;

            case -10024:
                resultHint = R.string.key_ret_device_offline;
                break;

            case -10028:
                resultHint = R.string.key_ret_auth_device_auth_incorrect;
                break;

            case -10030:
                resultHint = R.string.key_no_sd_card;
                break;

            case -10037:
                resultHint = R.string.key_set_zone_alarm_failed_hint;
                break;

            case 401:
                resultHint = R.string.key_ret_auth_device_auth_incorrect;
                break;

            case 100108000:
                resultHint = R.string.key_sdk_third_error;
                break;

            case 100000000:
                resultHint = R.string.key_ret_auth_invalid_username;
                break;

            case 100000001:
                resultHint = R.string.key_ret_auth_invalid_email;
                break;

            case 100000002:
                resultHint = R.string.key_ret_auth_invalid_mobile;
                break;

            case 100000003:
                resultHint = R.string.key_ret_auth_invalid_password;
                break;

            case 100000004:
                resultHint = R.string.key_ret_auth_invalid_nickname;
                break;

            case 100000005:
                resultHint = R.string.key_ret_auth_invalid_address;
                break;

            case 100100002:
                resultHint = R.string.key_ret_account_not_exist;
                break;

            case 100100003:
                resultHint = R.string.key_ret_auth_device_auth_incorrect;
                break;

            case 100101001:
                resultHint = R.string.key_ret_auth_account_not_active;
                break;

            case 100101002:
                resultHint = R.string.key_sdk_account_locking;
                break;

            case 100101100:
                resultHint = R.string.key_ret_auth_conflict_username;
                break;

            case 100101101:
                resultHint = R.string.key_sdk_email_be_used;
                break;

            case 100101102:
                resultHint = R.string.key_ret_auth_conflict_mobile;
                break;

            case 100101112:
            case 100101116:
                resultHint = R.string.key_ret_auth_verify_code_incorrect;
                break;

            case 100101113:
                resultHint = R.string.key_sdk_auth_code_unlikeness_phone_number_error;
                break;

            case 100101119:
                resultHint = R.string.key_ret_auth_unauthorized;
                break;

            case 100101120:
                resultHint = R.string.key_sdk_auth_send_sms_frequently;
                break;

            case 100151007:
                resultHint = R.string.key_share_accept_fail_hint;
                break;

            case 100152007:
                resultHint = R.string.key_share_accept_used_hint;
                break;

            case 100152002:
                resultHint = R.string.key_ret_auth_device_already_bind;
                break;

            case 100152003:
                resultHint = R.string.key_ret_auth_device_auth_incorrect;
                break;

            case 100152004:
                resultHint = R.string.key_sdk_device_no_exist;
                break;

            case 100152005:
                resultHint = R.string.key_ret_auth_device_never_online;
                break;

            default:
                break;
        }
        // A null hint means the code had no entry, so the code itself is appended to keep it
        // visible.
        return resultHint != null ? QvBaseApp.getInstance().getString(resultHint)
                : QvBaseApp.getInstance().getString(R.string.key_ret_fail) + " : " + sdkCode;
    }

    /**
     * dealWithQrInfo calls exactly one of these per parse, on the caller's thread.
     */
    public interface QrInfoCallBack {
        //解析二维码返回的设备信息
        void findDeviceAddInfo(DeviceAddInfo addInfo);

        //解析二维码返回的分享信息
        void findDeviceShareInfo(DeviceShareInfo shareInfo);

        //解析二维码失败
        void noFind();
    }

    /**
     * checkBindState calls this when the device is already bound or the password dialog's bind
     * succeeds.
     */
    public interface OnAuthBindCallBack {
        void onDeviceBind();
    }

    /**
     * Drops the text after the last dot, splits on "_" and reports whether any part contains OSD.
     * For example, "1234567890123_OSDabc.jpg" gives true and "1234567890123.jpg" gives false.
     */
    public static boolean CheckDeviceOsdInfoFromFileName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String tempName = name;
        if (name.contains(".")) {
            tempName = name.substring(0, name.lastIndexOf("."));
        }
        final String[] nameSplit = tempName.split("_");
        for (String item : nameSplit) {
            if (item.contains("OSD")) {   //判断文件名里面是否包含OSD信息
                return true;
            }
        }
        return false;
    }

    /**
     * Reads back the names the GetSave*FileName methods write. It drops the extension, keeps the
     * last path segment and splits it on "_". A part containing OSD has the text after it
     * Base64-decoded as the OSD bytes, and a part of exactly 13 characters is parsed as the time.
     * Later matches overwrite earlier ones, and a part that fails to decode or parse is skipped.
     * With no OSD bytes the result is null; with OSD bytes but no time part, the time is 0.
     */
    public static DeviceOsdInfo GetDeviceOsdInfoFromFileName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String tempName = name;
        if (name.contains(".")) {
            tempName = name.substring(0, name.lastIndexOf("."));
        }
        long osdTemp = 0;
        byte[] osdByte = null;
        // Only the final path segment is split, so underscores in directory names do not add
        // parts.
        final String[] path = tempName.split(File.separator);
        String[] nameSplit = null;
        if (path.length > 1) {
            final String endPath = path[path.length - 1];   //取最后信息
            nameSplit = endPath.split("_");
        } else {
            nameSplit = tempName.split("_");
        }

        for (String item : nameSplit) {
            try {
                if (item.contains("OSD")) {   //判断文件名里面是否包含OSD信息
                    int index = item.indexOf("OSD");
                    osdByte = QvBase64x.decode(item.substring(index + "OSD".length()));   //Base64字串 改成 编码的Byte[]
                }
                // The 13-character test matches a millisecond timestamp, such as 1234567890123
                // from the save-name methods.
                if (item.length() == 13) {   //判断文件名里面是否包含时间信息
                    osdTemp = Long.parseLong(item);
                }
            } catch (final Exception e) {
            }
        }
        if (osdByte == null) {
            return null;
        }

        final DeviceOsdInfo deviceOsdInfo = new DeviceOsdInfo(osdByte);
        deviceOsdInfo.setTime(osdTemp);
        return deviceOsdInfo;
    }

    /**
     * The date is the second "_" part in the pattern yyyy-MM-dd-HH-mm-ss, parsed in the default
     * time zone. A missing or unparseable date gives the current time.
     */
    public static long GetRemoteFileDate(final String name) {
        Date date = null;
        // name must be non-null. For example, "x_yyyy-MM-dd-HH-mm-ss.ext" has two parts, and the
        // second holds the date text.
        final String[] nameSplit = name.split("_");
        if (nameSplit.length >= 2) {
            final String dateString = nameSplit[1];
            // The pattern is all digits and dashes, and parsing stops at the end of the pattern,
            // so a trailing extension after the seconds does not break it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
            try {
                date = format.parse(dateString);
            } catch (final Exception e) {
                LogUtil.e(e.toString());
            }
        }
        if (date != null) {
            return date.getTime();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * Names a snapshot by its millisecond time. When OSD data is present it adds "_OSD" plus the
     * Base64 text, so GetDeviceOsdInfoFromFileName can restore both. The encoded text must contain
     * no "_" or ".", which the reader splits on, and the time is read back only when it has 13
     * digits.
     */
    public static String GetSavePictureFileName(final long mCurrentTime, DeviceOsdInfo mDeviceOsdInfo) {
        String name = "";
        if (mDeviceOsdInfo != null) {
            name = mCurrentTime + "_OSD" + QvBase64x.encode(mDeviceOsdInfo.getData()) + ".jpg";
        } else {
            name = mCurrentTime + ".jpg";
        }
        LogUtil.i("file name: " + name);
        return name;
    }

    /**
     * Same scheme as the picture name, with ".mp4" instead of ".jpg".
     */
    public static String GetSaveVideoFileName(final long mCurrentTime, DeviceOsdInfo mDeviceOsdInfo) {
        String name = "";
        if (mDeviceOsdInfo != null) {
            name = mCurrentTime + "_OSD" + QvBase64x.encode(mDeviceOsdInfo.getData()) + ".mp4";
        } else {
            name = mCurrentTime + ".mp4";
        }
        LogUtil.i("file name: " + name);
        return name;
    }

    /**
     * Releases both ports of every listed device and marks them -1; a null list does nothing.
     * Unlike CleanPort, it does not reset the core connection. setNetworkWatch calls it when the
     * network drops.
     */
    public static void CleanAllPort() {
        LogUtil.i("CleanAllPort");
        if (DeviceList.mList == null) {
            return;
        }
        for (final Device device : DeviceList.mList) {
            QvJniApi.deletePortByP2P(device.getCgiPort());
            QvJniApi.deletePortByP2P(device.getPort());
            device.setPort(-1);
            device.setCgiPort(-1);
        }
    }

    /**
     * Releases one device's two ports, then resets the core connection, which affects every
     * device; CleanPortOnly skips that reset.
     */
    public static void CleanPort(final Device device) {
        LogUtil.e("CleanPort: " + device.getCid());
        QvJniApi.deletePortByP2P(device.getCgiPort());
        QvJniApi.deletePortByP2P(device.getPort());
        device.setPort(-1);
        device.setCgiPort(-1);
        QvCore.getInstance().resetConnect();
    }

    public static void CleanPortOnly(final Device device) {
        LogUtil.e("CleanPortOnly: " + device.getCid());
        QvJniApi.deletePortByP2P(device.getCgiPort());
        QvJniApi.deletePortByP2P(device.getPort());
        device.setPort(-1);
        device.setCgiPort(-1);
    }

    /**
     * Allows as many skip steps as the device has channels.
     */
    public static int getNextChannel(Device device, int channel) {
        return getNextChannel(device, channel, device.getDeviceCameraNum() + device.getDeviceCctvNum());
    }

    /**
     * Pairs each camera channel with the CCTV channel at the same offset. Camera c moves to CCTV
     * cameraNum+c if that channel exists, otherwise to camera c+1, wrapping to 1. CCTV k moves to
     * camera k-cameraNum+1, otherwise to CCTV k+1, otherwise to 1. With 2 cameras and 2 CCTV
     * channels the cycle is 1, 3, 2, 4, 1; with 2 cameras and none, it is 1, 2, 1.
     */
    private static int getNextChannel(Device device, int channel, int triesLeft) {
        int nextChannel;
        if (DeviceHelper.isCctv(channel, device)) {
            nextChannel = channel - device.getDeviceCameraNum() + 1;
            if (nextChannel > device.getDeviceCameraNum()) {
                nextChannel = channel + 1;
                if (nextChannel > device.getDeviceCameraNum() + device.getDeviceCctvNum()) {
                    nextChannel = 1;
                }
            }
        } else {
            nextChannel = device.getDeviceCameraNum() + channel;
            if (nextChannel > device.getDeviceCameraNum() + device.getDeviceCctvNum()) {
                nextChannel = channel + 1;
                if (nextChannel > device.getDeviceCameraNum()) {
                    nextChannel = 1;
                }
            }
        }

        // Disabled channels are skipped by moving on again. After triesLeft steps the last
        // candidate is returned even if disabled, which bounds the recursion when no channel is
        // enabled.
        if (triesLeft > 0 && !device.getDeviceChannelsInfo().isChannelEnable(nextChannel)) {
            LogUtil.i("channel " + nextChannel + " is offline, switch next channel");
            return getNextChannel(device, nextChannel, triesLeft - 1);
        }

        return nextChannel;
    }

    /**
     * True only for channels from cameraNum+1 to cameraNum+cctvNum. Zero, negatives and anything
     * above the total give false, and getNextChannel then treats them as camera channels.
     */
    public static boolean isCctv(int channel, Device device) {
        if (channel > 0 && (channel <= (device.getDeviceCameraNum() + device.getDeviceCctvNum()))) {
            if (channel > device.getDeviceCameraNum() && channel <= (device.getDeviceCameraNum() + device.getDeviceCctvNum())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
