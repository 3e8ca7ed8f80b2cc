// Stands in for the SDK's device core: LAN search, online query and the device commands (Wi-Fi,
// passwords, info, firmware, frame rate, time, SD-card search), sent as device JSON commands,
// through HttpDeviceJsonManager where it has the call.
package com.taltalia.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceJsonRequestHelp;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import standin.device.DeviceStandIn;
import standin.device.SimDevice;

public class QvDeviceCore {
    /** How long a LAN search listens for answers by default, in ms. */
    private static final int LAN_SEARCH_MILLIS = 300;
    private static final Gson GSON = new Gson();
    private static final QvDeviceCore INSTANCE = new QvDeviceCore();

    public static QvDeviceCore getInstance() {
        return INSTANCE;
    }

    /** Broadcasts on the LAN and returns the devices that answered (blocking). */
    public List<QvDevice> getLanSearchDevices() {
        int wait = QvOnlineDeviceHelper.getInstance().getLanSearchTime();
        try {
            Thread.sleep(wait > 0 ? wait : LAN_SEARCH_MILLIS);
        } catch (InterruptedException e) {
            return null;
        }
        List<QvDevice> devices = new ArrayList<>();
        for (SimDevice sim : DeviceStandIn.lanSearch(QvNetUtil.getCurrentWifiName())) {
            QvDevice device = new QvDevice();
            device.setUmid(sim.getUid());
            device.setDevName(sim.getName());
            device.setOemid(sim.getOemId());
            device.setIp("127.0.0.1");
            device.setCgiPort(sim.getPort());
            device.setPasswordSHA256(sim.getPasswordSHA256());
            devices.add(device);
        }
        return devices;
    }

    /** 1 when the server sees the device online, else 0. */
    public Observable<Integer> getDeviceStatus(String uid) {
        return Observable.fromCallable(() -> DeviceStandIn.mapPort(uid) > 0 ? 1 : 0);
    }

    public Observable<Integer> setDeviceWifiInfo(QvDevice device, String ssid, String password) {
        JsonObject content = new JsonObject();
        content.addProperty("ssid", ssid);
        content.addProperty("password", password);
        return code(device, "set.wifi.info", content);
    }

    /** Emits the device's answer code: 0 for the right password, else e.g. -10010. */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        JsonObject content = new JsonObject();
        content.addProperty("password", password);
        return send(device, "check.unlock.password", content)
                .flatMap(reply -> reply.getBody() == null ? Observable.error(new Exception("-1")) : Observable.just(reply.getBody().getError()));
    }

    public Observable<Integer> setUnlockPassword(QvDevice device, String oldPassword, String newPassword) {
        return code(device, "set.unlock.password", passwords(oldPassword, newPassword));
    }

    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String accountId, String oldPassword,
                                                       String newPassword, boolean isSdk, String newPassword2) {
        JsonObject content = passwords(oldPassword, newPassword);
        content.addProperty("account", accountId);
        // the device's new dynamic password goes from the cloud to the app's receivers
        return code(device, "set.admin.password", content).map(code -> device)
                .doOnNext(d -> QvUserAuthCore.getInstance().getDevDynamicPwd(d, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
                    @Override
                    public void onResult(QvDevice qvDevice) {
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }
                }));
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return command(device, "get.device.info").map(c -> GSON.fromJson(c, QvDeviceAllInfo.class));
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return command(device, "get.upgrade.status").map(c -> GSON.fromJson(c, QvDeviceUpgradeStatusInfo.class));
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return command(device, "get.latest.version").map(c -> GSON.fromJson(c, QvDeviceLatestVersionInfo.class));
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return code(device, "set.upgrade", new JsonObject());
    }

    /** Upgrade progress 0..100, -2 once done; a failed query gives its error code (blocking). */
    public int getDeviceUpgradeDirectProcess(QvDevice device) {
        try {
            return command(device, "get.upgrade.progress").blockingFirst().get("progress").getAsInt();
        } catch (RuntimeException e) {
            return errorCode(e);
        }
    }

    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int fpsMode) {
        return HttpDeviceJsonManager.getInstance().setFpsEx(device, fpsMode);
    }

    public Observable<Integer> setTimeZone(QvDevice device, String timeZone) {
        JsonObject content = new JsonObject();
        content.addProperty("timezone", timeZone);
        return code(device, "set.timezone", content);
    }

    public Observable<Integer> setSummerTime(QvDevice device, int enable) {
        JsonObject content = new JsonObject();
        content.addProperty("enable", enable);
        return code(device, "set.summertime", content);
    }

    public Observable<QvSearchMedia> getRecord(QvDevice device, QvSearchParam param) {
        return search(device, param.getStartTime().parseTime(), param.getEndTime().parseTime(), param);
    }

    /** The recording that holds the alarm's moment. */
    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice device, QvSearchParam param) {
        long time = param.getTime().parseTime();
        return search(device, time, time, param);
    }

    private Observable<QvSearchMedia> search(QvDevice device, long start, long end, QvSearchParam param) {
        JsonObject content = new JsonObject();
        content.addProperty("start", start);
        content.addProperty("end", end);
        content.addProperty("typeMask", param.getRecordTypeMask());
        content.addProperty("mediaType", param.getMediaType());
        content.addProperty("channel", param.getChannel());
        return command(device, "get.record.list", content).map(c -> {
            List<QvMediaFile> files = new ArrayList<>();
            for (JsonElement element : c.getAsJsonArray("files")) {
                JsonObject f = element.getAsJsonObject();
                files.add(new QvMediaFile(f.get("fileName").getAsString(), f.get("describe").getAsString(), f.get("recordType").getAsInt(),
                        param.getMediaType(), new QvDateTime(f.get("start").getAsLong()), new QvDateTime(f.get("end").getAsLong())));
            }
            return new QvSearchMedia(files.size(), files);
        });
    }

    private static JsonObject passwords(String oldPassword, String newPassword) {
        JsonObject content = new JsonObject();
        content.addProperty("oldPassword", oldPassword);
        content.addProperty("newPassword", newPassword);
        return content;
    }

    /** Sends a command whose reply carries only its code: 0 is emitted, any other is the error. */
    private Observable<Integer> code(QvDevice device, String method, JsonObject content) {
        return command(device, method, content).map(c -> 0);
    }

    public Observable<JsonObject> command(QvDevice device, String method) {
        return command(device, method, new JsonObject());
    }

    /** Sends one device JSON command; emits the reply's content, or fails with the device's code. */
    public Observable<JsonObject> command(QvDevice device, String method, JsonObject content) {
        return send(device, method, content)
                .flatMap(reply -> Observable.create(emitter -> {
                    if (reply.getBody() == null) {
                        EmitterUtils.onError(emitter, -1);
                    } else if (reply.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, reply.getBody().getError());
                    } else {
                        JsonObject c = reply.getBody().getContent();
                        emitter.onNext(c == null ? new JsonObject() : c);
                        emitter.onComplete();
                    }
                }));
    }

    /** Sends one device JSON command; emits the device's whole reply. */
    private static Observable<QvBaseJsonRespond<JsonObject>> send(QvDevice device, String method, JsonObject content) {
        return RetrofitUtil.getDeviceJsonApi(device).flatMap(api -> api.send(DeviceJsonRequestHelp.initRequest(device, method, content)));
    }

    static int errorCode(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            try {
                return Integer.parseInt(String.valueOf(t.getMessage()));
            } catch (NumberFormatException ignored) {
                // look deeper
            }
        }
        return -1;
    }
}
