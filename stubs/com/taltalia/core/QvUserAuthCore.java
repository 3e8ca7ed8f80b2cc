// Stands in for the maker's SDK's account and binding client: login, free registration, bind and
// unbind, dynamic device passwords, the device list and no-login sharing, against the cloud (the
// cloud stand-in here).
package com.taltalia.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.publico.QvDeviceListHelper;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.oauth.QvOAuthManager;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.shadow.QvShadowHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * Callback methods run the request on an io thread and call back there. Observable methods fail
 * with a Throwable whose message is the numeric code; replies with a header are handed over whole.
 */
public class QvUserAuthCore {
    public interface LoginCallBack {
        void onFail(int errorCode);

        void onSuccess(QvRespHeader header, QvUser user);
    }

    public interface DeviceBindCallBack {
        void onBindDevice(QvDevBindResp resp);

        void onFail(int errorCode);
    }

    public interface UserFreeRegisterCallBack {
        void onFail(int errorCode);

        void onSuccess(QvUserFreeRegisterResp resp);
    }

    public interface DevBindingStatusCallBack {
        void onFail(int errorCode);

        void onQueryDevBindingStatus(int status);
    }

    public interface DevUnbindCallBack {
        void onFail(int errorCode);

        void onUnbindDevice(int result);
    }

    public interface DevDynamicPwdGetCallBack {
        void onResult(QvDevice device);

        void onFail(int errorCode);
    }

    public interface GetDevListCallBack {
        void onGetDevList(List<QvDevice> list);

        void onFail(int errorCode);
    }

    public interface ResponseCallBack {
        void onFail(int code);

        void onResult(int result);
    }

    private interface Call {
        JsonObject run() throws Throwable;
    }

    private interface Done {
        void accept(JsonObject content);
    }

    private interface Fail {
        void accept(int code);
    }

    private static final QvUserAuthCore INSTANCE = new QvUserAuthCore();
    private volatile String session;
    private volatile QvUser user;
    private volatile QvUser retryUser;
    private final List<DevDynamicPwdGetCallBack> pwdReceivers = new CopyOnWriteArrayList<>();

    public static QvUserAuthCore getInstance() {
        return INSTANCE;
    }

    private QvUserAuthCore() {
        // The shadow helper follows this core's logins from the start.
        QvShadowHelper.INSTANCE.init();
    }

    /** The session of the logged-in account, or null. */
    public String getSession() {
        return session;
    }

    /** Whether the last request reached the cloud. */
    public boolean isCloudReachable() {
        return CloudCall.reachable;
    }

    /** The account that is logged in again when the cloud has lost the session. */
    public void setRetryUser(QvUser retryUser) {
        this.retryUser = retryUser;
    }

    private void async(Call call, Done done, Fail fail) {
        Schedulers.io().scheduleDirect(() -> {
            JsonObject content;
            try {
                content = call.run();
            } catch (Throwable t) {
                fail.accept(CloudCall.code(t));
                return;
            }
            done.accept(content);
        });
    }

    /** A request of the logged-in account; a lost session is renewed once with the retry user. */
    JsonObject userPost(OkHttpClient client, String path, Object body) throws Throwable {
        if (session == null && retryUser != null) login(retryUser);
        try {
            return CloudCall.post(client, path, body, session);
        } catch (Throwable t) {
            if (CloudCall.code(t) != -10005 || retryUser == null) throw t;
            login(retryUser);
            return CloudCall.post(client, path, body, session);
        }
    }

    private JsonObject userPost(String path, Object body) throws Throwable {
        return userPost(CloudCall.CLIENT, path, body);
    }

    private JsonObject login(QvUser qvUser) throws Throwable {
        JsonObject body = new JsonObject();
        body.addProperty("name", qvUser.getAccount());
        body.addProperty("password", qvUser.getPassword());
        JsonObject content = CloudCall.post("/user/login", body, null);
        boolean other = user != null && !content.get("id").getAsString().equals(user.getId());
        if (other) QvUserHelper.getInstance().logout();
        session = content.get("session").getAsString();
        QvOAuthManager.getInstance().clearCurrentToken();
        qvUser.setId(content.get("id").getAsString());
        user = qvUser;
        SDKVariates.ACCOUNT_ID = qvUser.getId();
        QvLocationManager.getInstance().queryServices();
        QvUserHelper.getInstance().login(qvUser);
        return content;
    }

    public void userLogin(QvUser qvUser, LoginCallBack callBack) {
        async(() -> login(qvUser),
                content -> callBack.onSuccess(CloudCall.GSON.fromJson("{\"result\":0}", QvRespHeader.class), qvUser),
                callBack::onFail);
    }

    private static JsonObject deviceBody(QvDevice device) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", device.getUmid());
        body.addProperty("devName", device.getDevName());
        body.addProperty("authCode", device.getAuthCode());
        body.addProperty("typeOfPwdEncrypted", device.getTypeOfPwdEncrypted());
        return body;
    }

    public void userFreeRegister(QvDevice device, String nonce, UserFreeRegisterCallBack callBack) {
        JsonObject body = deviceBody(device);
        body.addProperty("nonce", nonce);
        async(() -> CloudCall.post("/user/free-register", body, null),
                content -> callBack.onSuccess(CloudCall.GSON.fromJson(content, QvUserFreeRegisterResp.class)),
                callBack::onFail);
    }

    public void bindDevice(QvDevice device, DeviceBindCallBack callBack) {
        async(() -> userPost("/device/bind", deviceBody(device)),
                content -> {
                    callBack.onBindDevice(CloudCall.GSON.fromJson(content, QvDevBindResp.class));
                    refreshDeviceList();
                },
                callBack::onFail);
    }

    public void queryDevBindingStatus(QvDevice device, DevBindingStatusCallBack callBack) {
        async(() -> CloudCall.post("/device/binding-status", deviceBody(device), null),
                content -> callBack.onQueryDevBindingStatus(content.get("status").getAsInt()),
                callBack::onFail);
    }

    public void unbindDevice(QvDevice device, DevUnbindCallBack callBack) {
        async(() -> userPost("/device/unbind", deviceBody(device)),
                content -> {
                    callBack.onUnbindDevice(0);
                    refreshDeviceList();
                },
                callBack::onFail);
    }

    /** A new dynamic password; the devices' other listeners hear of it too. */
    public void getDevDynamicPwd(QvDevice device, DevDynamicPwdGetCallBack callBack) {
        async(() -> userPost("/device/dynamic-pwd", deviceBody(device)),
                content -> {
                    refreshDeviceList(); // the open-API calls log in with the new password too
                    callBack.onResult(toDevice(content));
                    for (DevDynamicPwdGetCallBack receiver : pwdReceivers) {
                        if (receiver != callBack) receiver.onResult(toDevice(content));
                    }
                },
                callBack::onFail);
    }

    /** Registers for the dynamic passwords the cloud hands out. */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack callBack) {
        pwdReceivers.add(callBack);
    }

    public void getDevList(GetDevListCallBack callBack) {
        async(() -> userPost("/device/list", new JsonObject()),
                content -> {
                    List<QvDevice> list = toDevices(content);
                    callBack.onGetDevList(list);
                    QvDeviceListHelper.getInstance().onDeviceList(list);
                },
                callBack::onFail);
    }

    private void refreshDeviceList() {
        try {
            QvDeviceListHelper.getInstance().onDeviceList(toDevices(userPost("/device/list", new JsonObject())));
        } catch (Throwable ignored) {
            // the next list request brings it
        }
    }

    private static List<QvDevice> toDevices(JsonObject content) {
        List<QvDevice> list = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("list")) list.add(toDevice(e.getAsJsonObject()));
        return list;
    }

    private static QvDevice toDevice(JsonObject c) {
        QvDevice device = new QvDevice();
        device.setUmid(c.get("uid").getAsString());
        if (c.has("devName")) device.setDevName(c.get("devName").getAsString());
        device.setUsername(c.get("dynamicUser").getAsString());
        device.setPassword(c.get("dynamicPassword").getAsString());
        device.setPwdExpiredTime(c.get("passwordExpired").getAsString());
        device.setDataEncodeKey(c.get("dataEncodeKey").getAsString());
        device.setTransparentBasedata(c.get("transparentBasedata").getAsString());
        device.setIsDefaultOutAuthcode(c.get("isDefaultOutAuthcode").getAsInt());
        device.setDefaultOutAuthcode(c.get("defaultOutAuthCode").getAsString());
        if (c.has("fromShare")) device.setFromShare(c.get("fromShare").getAsInt());
        if (c.has("powers")) device.setPowers(c.get("powers").getAsString());
        return device;
    }

    private Observable<Integer> simple(String path, JsonObject body) {
        return Observable.fromCallable(() -> {
            try {
                userPost(path, body);
            } catch (Throwable t) {
                throw new Exception(t.getMessage(), t);
            }
            return 0;
        }).subscribeOn(Schedulers.io());
    }

    /** A reply handed over whole, header included, as the app reads it. */
    private <T> Observable<T> whole(String path, JsonObject body, Class<T> type) {
        return Observable.fromCallable(() -> {
            JsonObject reply = new JsonObject();
            JsonObject header = new JsonObject();
            try {
                reply.add("content", userPost(path, body));
                header.addProperty("result", 0);
            } catch (Throwable t) {
                int code = CloudCall.code(t);
                if (code == -999 || code == -1) throw new Exception(t.getMessage(), t);
                header.addProperty("result", code);
            }
            reply.add("header", header);
            return CloudCall.GSON.fromJson(reply, type);
        }).subscribeOn(Schedulers.io());
    }

    public void deviceModifyName(String uid, String name, ResponseCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("name", name);
        async(() -> userPost("/device/name", body), content -> callBack.onResult(0), callBack::onFail);
    }

    public Observable<Integer> deviceModifyMemo(String uid, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("name", name);
        return simple("/device/memo", body);
    }

    public Observable<NoLoginShareAcceptResp> noLoginShareInvitationAccept(String uid, String shareCode, String name,
                                                                            String from, int isFreeUser, String freeUserPwd) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("shareCode", shareCode);
        body.addProperty("name", name);
        body.addProperty("from", from);
        body.addProperty("isFreeUser", isFreeUser);
        body.addProperty("freeUserPwd", freeUserPwd);
        if (isFreeUser == 1) {
            return Observable.fromCallable(() -> {
                JsonObject reply = new JsonObject();
                JsonObject header = new JsonObject();
                try {
                    reply.add("content", CloudCall.post("/share/accept", body, null));
                    header.addProperty("result", 0);
                } catch (Throwable t) {
                    header.addProperty("result", CloudCall.code(t));
                }
                reply.add("header", header);
                return CloudCall.GSON.fromJson(reply, NoLoginShareAcceptResp.class);
            }).subscribeOn(Schedulers.io());
        }
        return whole("/share/accept", body, NoLoginShareAcceptResp.class);
    }

    public Observable<Integer> noLoginShareUnbind(String uid) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        return simple("/share/unbind", body);
    }

    public Observable<NoLoginShareGetLinkResp> noLoginShareGetLink() {
        return whole("/share/link", new JsonObject(), NoLoginShareGetLinkResp.class);
    }

    public Observable<NoLoginShareCreateResp> noLoginShareCreate(String uid, String name, String id, String powers) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("name", name);
        body.addProperty("id", id);
        body.addProperty("powers", powers);
        return whole("/share/create", body, NoLoginShareCreateResp.class);
    }

    public Observable<NoLoginShareListResp> noLoginShareInvitationList(String uid) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        return whole("/share/list", body, NoLoginShareListResp.class);
    }

    public Observable<Integer> noLoginShareInvitationDelete(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return simple("/share/delete", body);
    }

    public Observable<Integer> noLoginShareInvitationUpdate(String id, String powers, String groupName) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("powers", powers);
        body.addProperty("groupName", groupName);
        return simple("/share/update", body);
    }
}
