package com.taltalia.ubell.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.AppTask;
import com.taltalia.ubell.publico.entity.eventBus.MessageAppTaskAddEvent;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.view.PushCallActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows what a push brings: a doorbell call (event 19) opens the call screen when the app is in
 * front and unlocked, else a call notification whose full-screen and tap intent is LoadingActivity;
 * event 20 (answered elsewhere) drops that notification; other alarms get a plain notification.
 * It also keeps the push token and mode and stores answered calls for the cloud.
 */
public class PushHelper {
    private static final String CHANNEL_CALL = "push_call";
    private static final String CHANNEL_ALARM = "push_alarm";
    /** Notification id of a device's call (tag: the device cid) and of an alarm (tag: the alarm id). */
    private static final int NOTIFY_CALL = 19;
    private static final int NOTIFY_ALARM = 1;
    /** The call screen refuses by itself after 30 s, so the call notification goes with it. */
    private static final long CALL_TIMEOUT_MS = 30 * 1000;

    public static void InitPush(Application app) {
        LogUtil.i("InitPush, push mode " + SpUtil.getInstance().getAppPushMode());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            nm.createNotificationChannels(Arrays.asList(
                    new NotificationChannel(CHANNEL_CALL, app.getString(R.string.key_ring_alert), NotificationManager.IMPORTANCE_HIGH),
                    new NotificationChannel(CHANNEL_ALARM, app.getString(R.string.key_perm_alarm), NotificationManager.IMPORTANCE_HIGH)));
        }
    }

    public static void HandlePush(AlarmMessageInfo info, Context context) {
        LogUtil.i("HandlePush: " + info);
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        if (info.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED) {
            nm.cancel(info.getCid(), NOTIFY_CALL);
            return;
        }
        boolean isCall = info.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_CALL;
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AlarmMessageInfo.NAME, info);
        if (isCall) {
            AppVariates.curIsCalling = true;
            boolean inLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
            ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(state);
            boolean inBackground = state.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            if (!inLock && !inBackground) {
                context.startActivity(new Intent(context, PushCallActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(AlarmMessageInfo.NAME, info)
                        .putExtra("intent_in_background", false));
                return;
            }
            intent.putExtra("intent_in_lock", inLock);
            intent.putExtra("intent_in_background", inBackground);
        }
        String tag = isCall ? info.getCid() : info.getAlarmId();
        PendingIntent pi = PendingIntent.getActivity(context, TextUtils.isEmpty(tag) ? 0 : tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int defaults = (SpUtil.getInstance().getNotificationSound() ? NotificationCompat.DEFAULT_SOUND : 0)
                | (SpUtil.getInstance().getVibration() ? NotificationCompat.DEFAULT_VIBRATE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, isCall ? CHANNEL_CALL : CHANNEL_ALARM)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(info.getCameraName())
                .setContentText(isCall ? context.getString(R.string.key_incoming_call) : info.getAlarmInfo())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pi);
        if (isCall) {
            builder.setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(pi, true)
                    .setTimeoutAfter(CALL_TIMEOUT_MS);
        }
        nm.notify(tag, isCall ? NOTIFY_CALL : NOTIFY_ALARM, builder.build());
    }

    public static void CancelAllNotify(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /**
     * Stores the answered call as a record-state task (type 0: uid, alarm id in arg4); App sends
     * the pending tasks to the cloud on MessageAppTaskAddEvent.
     */
    public static void AddPushAcceptRecord(AlarmMessageInfo info) {
        AppTask task = new AppTask();
        task.setType(0);
        task.setUid(info.getCid());
        task.setArg4(info.getAlarmId());
        task.save();
        EventBus.getDefault().post(new MessageAppTaskAddEvent());
    }

    /** Keeps the token and mode; SdkManager hands them to the alarm SDK when it starts. */
    public static void PushModeInit(int mode, String token) {
        LogUtil.i("PushModeInit " + mode);
        SpUtil.getInstance().setAppPushMode(mode);
        SpUtil.getInstance().setAppPushToken(token);
    }
}
