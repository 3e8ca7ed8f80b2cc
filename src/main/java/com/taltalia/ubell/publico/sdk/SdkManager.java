/*
 * Starts the device SDK once per process and reports the login result. init() loads saved
 * credentials, picks image, video and thumbnail folders by Android version, and reads the push and
 * server settings from SpUtil. It then configures the QvCore, QvAlarmCore and QvUserAuthCore
 * singletons and starts the core. Only after start() does it call authLogin, which waits for the
 * core's init callback, and preConnect, which hands cached device ids to the core. The login
 * outcome goes into AppVariates.isLoginSuccess and is posted on EventBus as MessageLoginState
 * after a delay. Online-status events feed addConnect, which fetches device ports on a shared
 * cached thread pool.
 */
package com.taltalia.ubell.publico.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.User;
import com.taltalia.ubell.publico.entity.eventBus.MessageLoginState;
import com.taltalia.ubell.publico.util.LanguageUtil;
import com.taltalia.ubell.publico.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SdkManager {

    /**
     * Guards init(). It is set to true before any setup runs, so every later call returns at once.
     */
    private boolean                     initState = false;
    /**
     * Cached pool shared by all addConnect calls; each call queues its own port task.
     */
    private ExecutorService             executorService;
    private static class SingletonHolder {
        private static final SdkManager instance = new SdkManager();
    }

    public static SdkManager getInstance() {
        return SingletonHolder.instance;
    }

    private SdkManager() {
        executorService = Executors.newCachedThreadPool();
    }

    /**
     * 账号登录
     */
    private void authLogin(User user) {
        LogUtil.i("authLogin user: " + (user != null ? " exit" : "null"));
        if (user == null) {
            // With no saved credentials, the login state is still reported as true after the same
            // delay used for real results.
            QvRxJavaUtils.Wait(2, () -> sendLoginState(true));
            return;
        }

        // The login call waits for the core's init-complete callback rather than running straight
        // after start().
        QvCore.getInstance().setInitListener(() -> {
                LogUtil.i("onComplete");
                // The listener clears itself first, so the login below runs for this one
                // completion only.
                QvCore.getInstance().setInitListener(null);
                QvUserAuthCore.getInstance().userLogin(user.toQvUser(), new QvUserAuthCore.LoginCallBack() {
                    @Override
                    public void onFail(int errorCode) {
                        LogUtil.i("onFail: " + errorCode);
                        sendLoginState(false);
                    }
                    @Override
                    public void onSuccess(QvRespHeader header, QvUser qvUser) {
                        LogUtil.i("onSuccess: " + header.getResult());
                        if (header.getResult() == 0) {
                            AppVariates.setUser(user);
                            AppInfo appInfo = AppInfo.getInstance();
                            // The stored account id is written and saved only when it is empty or
                            // differs from the server's id. For example, stored "" and server id
                            // "42" saves "42"; a matching id skips the save.
                            if (TextUtils.isEmpty(appInfo.getAccountId()) || !appInfo.getAccountId().equals(qvUser.getId())) {
                                LogUtil.i("update account id: " + qvUser.getId());
                                appInfo.setAccountId(qvUser.getId());
                                appInfo.save();
                            }
                            sendLoginState(true);
                        } else {
                            sendLoginState(false);
                        }
                    }
                });
            });
    }

    /**
     * Builds the login user from AppInfo credentials, or returns null when neither store holds
     * both a username and a password.
     */
    private User initUser() {
        User user = new User();
        user.setAuthCode("");
        user.setType(0);
        AppInfo appInfo = AppInfo.getInstance();
        LogUtil.i("user info: " + appInfo.getUsername() + " - " + appInfo.getAccountId());
        if (!TextUtils.isEmpty(appInfo.getUsername()) && !TextUtils.isEmpty(appInfo.getPassword())) {
            user.setName(appInfo.getUsername());
            user.setPassword(appInfo.getPassword());
        } else {
            // Fallback path: credentials found only in SpUtil are copied into AppInfo and saved
            // there.
            String username = SpUtil.getInstance().getUserName();
            String password = SpUtil.getInstance().getPassword();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                appInfo.setUsername(username);
                appInfo.setPassword(password);
                appInfo.save();
                // The SpUtil copies are blanked after copying, so this move happens only once.
                SpUtil.getInstance().setUserName("");
                SpUtil.getInstance().setPassword("");
                // The recursive call now finds the credentials in AppInfo and takes the first
                // branch, so it goes only one level deep.
                return initUser();
            } else {
                return null;
            }
        }
        return user;
    }

    /**
     * 预连接
     */
    private void preConnect() {
        LogUtil.i("preConnect");
        // Runs on the io scheduler because it reads the device database. The main-thread observer
        // only logs.
        Observable.create((ObservableEmitter<Integer> emitter) -> {
                    // 从缓存获取设备
                    List<Device> deviceList = AppDatabase.getDeviceList();
                    DeviceList.setDeviceList(deviceList);
                    List<String> queryList = new ArrayList<>(deviceList.size());
                    // Iterates DeviceList.mList, which was just replaced via setDeviceList, rather
                    // than the local list.
                    for (Device device : DeviceList.mList) {
                        LogUtil.i("addQuery: " + device.getCid());
                        queryList.add(device.getCid());
                    }
                    QvCore.getInstance().addQueryList(queryList);
                    emitter.onNext(0);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer errCode) {
                        LogUtil.i("preConnect success");
                    }
                });
    }

    private void sendLoginState(boolean isSuccess) {
        LogUtil.i("sendLoginState : " + isSuccess);
        // The flag changes at once, but the event is posted only after the wait, so a reader can
        // see the flag before subscribers are notified.
        AppVariates.isLoginSuccess = isSuccess;
        QvRxJavaUtils.Wait(2, () -> EventBus.getDefault().post(new MessageLoginState(isSuccess)));
    }

    /**
     * 设置设备在线状态改变监听
     */
    private void setDeviceOnlineStatusListener() {
        QvCore.getInstance().addOnlineListener(status -> {
            int newState = status.getStatus();
            // Status updates for ids not in DeviceList are ignored.
            Device device = DeviceList.getDevice(status.getUid());
            if (device == null) return;
            device.setStatus(newState);
            // A connection starts only when the new state counts as P2P-online and the device has
            // a stored password. Other updates only record the status.
            if (DeviceHelper.getInstance().checkP2POnline(newState)) { // 若设备已就绪
                if (!TextUtils.isEmpty(device.getPassword())) {
                    addConnect(device);
                }
            }
        });
    }

    public void addConnect(Device device) {
        LogUtil.i("addConnect: " + device.getCid());
        // Port lookup runs off the caller's thread. Repeated calls for the same device each queue
        // a separate task.
        executorService.execute(() -> {
            LogUtil.i("addConnect start " + device.getCid());
            DeviceList.getDevicePort(device, false);
        });
    }

    public void init() {
        if (initState) return;
        initState = true;
        LogUtil.i("init sdk");
        Context ctx = QvBaseApp.getInstance();
        User user = initUser();
        QvMediaStoreUtil.setPath(ctx.getString(R.string.app_name));
        String imagePath;
        String videoPath;
        String thumbnailPath = ctx.getCacheDir() + File.separator + "thumbnail" + File.separator;
        // Below Android 10, media goes to shared storage under the app name. On 10 it goes to
        // app-specific external Pictures and Movies. From 11 on it goes to the internal files dir.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // < 10.0
            imagePath = QvSystemUtil.getSdCardPath() + ctx.getString(R.string.app_name) + File.separator + "image" + File.separator;
            videoPath = QvSystemUtil.getSdCardPath() + ctx.getString(R.string.app_name) + File.separator + "video" + File.separator;
            AppVariates.deviceThumbnailDir = QvSystemUtil.getSdCardPath() + ctx.getString(R.string.app_name) + File.separator + "image" + File.separator + "device_thumbnail" + File.separator;
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R)) { // < 11.0
            imagePath = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            videoPath = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator;
            AppVariates.deviceThumbnailDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "device_thumbnail" + File.separator;
        } else { // >= 11.0
            imagePath = ctx.getFilesDir() + File.separator + "image" + File.separator;
            videoPath = ctx.getFilesDir() + File.separator + "video" + File.separator;
            AppVariates.deviceThumbnailDir = ctx.getFilesDir() + File.separator + "img" + File.separator + "device_thumbnail" + File.separator;
        }
        AppVariates.recordCachePath = ctx.getCacheDir().getAbsolutePath() + File.separatorChar + "record" + File.separator;
        AppVariates.qrCodeCachePath = ctx.getCacheDir() + File.separator + "qrcode" + File.separator;
        // The record cache is emptied on every init. The QR folder is created and then emptied, so
        // it starts empty but exists.
        QvFileUtils.delAllFile(AppVariates.recordCachePath);
        QvFileUtils.mkdir(AppVariates.qrCodeCachePath);
        QvFileUtils.mkdir(AppVariates.deviceThumbnailDir);
        QvFileUtils.delAllFile(AppVariates.qrCodeCachePath);
        SDKVariates.setP2PManager(QvP2PClientV2.getInstance());
        QvCore.getInstance().setAesKey(QvEncryptKeyStoreUtil.get());
        QvCore.getInstance().setAudioParam(true, true, false);
        // 初始化推送
        String CID = SpUtil.getInstance().getAppPushToken();
        int PUSH_MODE = SpUtil.getInstance().getAppPushMode();
        LogUtil.i("CID = " + CID);
        String ServerIp = SpUtil.getInstance().getAppServiceIp();
        int ServerPort;
        // A non-numeric stored port falls back to 443. For example, "abc" logs the parse error and
        // uses 443.
        try {
            ServerPort = Integer.parseInt(SpUtil.getInstance().getAppServicePort());
        } catch (Exception e) {
            LogUtil.e(e.toString());
            ServerPort = 443;
        }
        // With no stored server address, both the host and the port are replaced, so a stored port
        // is ignored in that case.
        if (TextUtils.isEmpty(ServerIp)) {
            ServerIp = "cloud.service.example";
            ServerPort = 443;
        }

        // p2p测试超时
        int p2pTestTimeout = SpUtil.getInstance().getAppDebugP2pTestTimeout();
        LogUtil.i("p2p test timeout = " + p2pTestTimeout );
        QvCore.getInstance().setP2pTestTimeout(p2pTestTimeout);
        QvCore.getInstance().initParams(ctx, ServerIp, ServerPort, "YOUR_APP_ID", 2041, imagePath, videoPath, thumbnailPath);
        // The alarm core receives the stored push token, a device-unique id and the notification
        // language.
        QvAlarmCore.getInstance().initParams(CID, 3, DataUtils.getUniqueId(ctx), LanguageUtil.initMsgNotifyLang());
        SDKVariates.setP2PManager(QvP2PClientV2.getInstance());
        // The online listener is registered before start(), so status events from the core's first
        // run reach it.
        setDeviceOnlineStatusListener();
        // Push mode value 1 selects FCM; any other value turns FCM push off.
        QvAlarmCore.getInstance().setUserFcmPush(PUSH_MODE == 1); // 1:FCM
        QvCore.getInstance().setLocalMode(true);
        // A null user clears the retry user, so the auth core has no credentials to retry with.
        QvUserAuthCore.getInstance().setRetryUser(user != null ? user.toQvUser() : null);
        QvCore.getInstance().start();
        if (SpUtil.getInstance().getForceForwarding()) {
            QvJniApi.SetUdpTransConn(true);
        }
        authLogin(user);
        preConnect();
    }

    public boolean isInitState() {
        LogUtil.i("is init : " + initState);
        return initState;
    }

    /**
     * Returns true only when the native P2P state equals 2. The state is read fresh from native
     * code on each call.
     */
    public boolean isP2pConnect() {
        int p2pState = QvJniApi.getP2pState();
        LogUtil.i("isP2pConnect: " + p2pState);
        return p2pState == 2;
    }

    /**
     * Ports are cleared before the native port server is reset.
     */
    public void reconnectP2p() {
        LogUtil.i("reconnectP2p");
        DeviceHelper.CleanAllPort();
        QvJniApi.ResetNetPortServer();
    }
}
