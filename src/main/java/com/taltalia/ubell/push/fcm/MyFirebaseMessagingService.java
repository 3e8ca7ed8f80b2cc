/*
 * Receives FCM messages and turns the data payload into an AlarmMessageInfo tagged with the FCM
 * push mode. It posts that object on the default EventBus, where subscribers handle the alarm. A
 * fresh registration token goes to PushHelper together with the FCM mode. Send errors are only
 * logged.
 */
package com.taltalia.ubell.push.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.push.PushHelper;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.i("Receive message ID: " + remoteMessage.getMessageId());
        if (remoteMessage.getData().size() > 0) {
            LogUtil.i("Receive data Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            LogUtil.i("Receive Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        AlarmMessageInfo alarmMessageInfo = null;
        Map<String, String> data = remoteMessage.getData();
        String sensorChNoStr = data.get("SensorChNo");
        // -1 means no sensor channel; a missing, empty or non-numeric SensorChNo keeps it, and a
        // parse failure is only logged, so the message still goes through.
        int sensorChNo = -1;
        if (!TextUtils.isEmpty(sensorChNoStr)) {
            try {
                sensorChNo = Integer.parseInt(sensorChNoStr);
            } catch (Exception e) {
                LogUtil.i("Integer.parseInt fail: " + sensorChNoStr);
            }
        }
        // NotReadCount and AlarmEvent are mandatory, unlike SensorChNo. If NotReadCount is absent,
        // parseInt(null) throws NumberFormatException, alarmMessageInfo stays null and the message
        // is dropped below.
        try {
            alarmMessageInfo = new AlarmMessageInfo(
                    data.get("AlarmId"),
                    data.get("DevUmid"),
                    sensorChNo,
                    data.get("CameraName"),
                    Integer.parseInt(data.get("NotReadCount")),
                    Integer.parseInt(data.get("AlarmEvent")),
                    data.get("AlarmTime"),
                    data.get("AlarmSource"),
                    data.get("AlarmSourceName"),
                    data.get("AlarmInfo"),
                    AlarmMessageInfo.PUSH_MODE_FCM
            );
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (alarmMessageInfo == null) {
            return;
        }

        // Each subscriber's thread mode decides which thread receives this event.
        EventBus.getDefault().post(alarmMessageInfo);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        LogUtil.i("onNewToken: " + s);
        // Registers the new token under the FCM push mode so later pushes can reach this device.
        PushHelper.PushModeInit(AlarmMessageInfo.PUSH_MODE_FCM, s);
    }

    @Override
    public void onSendError(String messageId, Exception exception) {
        super.onSendError(messageId, exception);
        LogUtil.i("onSendError: " + messageId);
        LogUtil.printStackTrace(exception);
    }

}
