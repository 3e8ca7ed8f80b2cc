// Stands in for the maker's SDK's alarm client: push settings per device and the alarm message
// list (query, delete, record state) on the cloud (the cloud stand-in here).
package com.taltalia.core;

import com.google.gson.JsonObject;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Its requests go through the alarm client of OkHttpUtil, whose QvAlarmCacheControlInterceptor
 * writes savedTime and maxAge. Failures carry the numeric code as their message.
 */
public class QvAlarmCore {
    /** Time of the last successful alarm reply. */
    public static long savedTime;
    /** Cache-Control max-age of the last alarm reply, in seconds. */
    public static int maxAge;

    private static final QvAlarmCore INSTANCE = new QvAlarmCore();
    private String pushToken = "";
    private String lang = "";
    private boolean fcmPush;

    public static QvAlarmCore getInstance() {
        return INSTANCE;
    }

    public void initParams(String pushToken, int clientType, String uniqueId, String lang) {
        this.pushToken = pushToken;
        this.lang = lang;
        SDKVariates.ALARM_CLIENT_ID = uniqueId;
    }

    public void setUserFcmPush(boolean fcmPush) {
        this.fcmPush = fcmPush;
    }

    private Observable<JsonObject> post(String path, JsonObject body) {
        return Observable.fromCallable(() -> {
            try {
                return QvUserAuthCore.getInstance().userPost(OkHttpUtil.getAlarmClient(), path, body);
            } catch (Throwable t) {
                throw new Exception(t.getMessage(), t);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<QvAlarmStatus> queryAlarmSettings(String uid, boolean isShare) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        return post("/alarm/settings/get", body).map(content -> {
            QvAlarmStatus status = CloudCall.GSON.fromJson(content.get("settings"), QvAlarmStatus.class);
            if (status == null) status = new QvAlarmStatus();
            status.setIfShare(isShare);
            return status;
        });
    }

    public Observable<Integer> setAlarmPush(String uid, QvAlarmStatus status) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.add("settings", CloudCall.GSON.toJsonTree(status));
        return post("/alarm/settings/set", body).map(content -> 0);
    }

    /** A page of pageSize alarms, newest first, counted from alarmId (the maxId of page 0). */
    public Observable<QvAlarmMsg> queryAlarmInfo(String alarmId, int alarmNum, int pageSize, String devId,
                                                 String event, String date) {
        JsonObject body = new JsonObject();
        body.addProperty("alarmId", alarmId);
        body.addProperty("alarmNum", alarmNum);
        body.addProperty("pageSize", pageSize);
        body.addProperty("devId", devId);
        body.addProperty("event", event);
        body.addProperty("date", date);
        return post("/alarm/query", body).map(content -> CloudCall.GSON.fromJson(content, QvAlarmMsg.class));
    }

    public Observable<Integer> deleteAlarmList(List<String> alarmIds) {
        JsonObject body = new JsonObject();
        body.add("ids", CloudCall.GSON.toJsonTree(alarmIds));
        return post("/alarm/delete", body).map(content -> 0);
    }

    /** Deletes every alarm that matches the filter; an empty value matches all. */
    public Observable<Integer> delAlarmList(String devId, String event, String date) {
        JsonObject body = new JsonObject();
        body.addProperty("devId", devId);
        body.addProperty("event", event);
        body.addProperty("date", date);
        return post("/alarm/delete-filter", body).map(content -> 0);
    }

    public Observable<Integer> alarmSetRecordState(int type, List<AlarmSetRecordStateReqContent.Record> records) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.add("records", CloudCall.GSON.toJsonTree(records));
        return post("/alarm/record-state", body).map(content -> 0);
    }
}
