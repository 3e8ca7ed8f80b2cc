/*
 * End-to-end tests of incoming doorbell calls. An FCM data message handed to
 * MyFirebaseMessagingService either opens PushCallActivity directly or, with the keyguard locked,
 * posts a notification. That notification's full-screen intent reaches the call screen through
 * LoadingActivity. The first test logs in against CloudStandIn through SdkManager, then checks
 * answering, notification clean-up and follow-up events. The second test builds the call screen
 * directly and checks its ways to end. AppVariates.curIsCalling is static and the call screen
 * depends on it, so ring sets it before each launch and the last step clears it.
 */
package com.taltalia.ubell.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.taltalia.ubell.AppRun;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.fcm.MyFirebaseMessagingService;
import com.taltalia.ubell.push.view.PushCallActivity;
import com.taltalia.ubell.video.view.PreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.cloud.CloudStandIn;

/** A doorbell push from the FCM service to the call screen, and the ways the call screen ends. */
@RunWith(RobolectricTestRunner.class)
public class PushCallTest {

    /**
     * Builds the FCM data map the service reads; every value is a string, so the event and the
     * unread count travel as decimal text, and the alarm time comes from CloudStandIn.utc of the
     * current clock.
     */
    private static Map<String, String> push(String alarmId, String uid, int event) {
        Map<String, String> data = new HashMap<>();
        data.put("AlarmId", alarmId);
        data.put("DevUmid", uid);
        data.put("SensorChNo", "1");
        data.put("CameraName", AppRun.DEVICE_NAME);
        data.put("NotReadCount", "1");
        data.put("AlarmEvent", String.valueOf(event));
        data.put("AlarmTime", CloudStandIn.utc(System.currentTimeMillis()));
        return data;
    }

    @Test
    public void doorbellPushRingsAndAnswerOpensLiveVideo() throws Exception {
        AppRun.prepare();
        CloudStandIn cloud = AppRun.cloud();
        SdkManager.getInstance().init();
        AppRun.until("login", () -> AppVariates.isLoginSuccess);
        // The last id in the cloud's alarm list is sent in the first push, so its message state
        // can be checked after answering.
        List<Long> ids = cloud.alarmIds();
        long alarmId = ids.get(ids.size() - 1);

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A new token must be stored and must set FCM as the push mode.
        service.onNewToken("token-1");
        assertEquals("token-1", SpUtil.getInstance().getAppPushToken());
        assertEquals(AlarmMessageInfo.PUSH_MODE_FCM, SpUtil.getInstance().getAppPushMode());

        // App in front, screen unlocked: the call screen at once; answering opens live video and
        // sends the record state of the alarm to the cloud
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push(String.valueOf(alarmId), AppRun.UID, 19)).build());
        PushCallActivity call = AppRun.next(PushCallActivity.class);
        assertEquals(AppRun.DEVICE_NAME + " 1", ((TextView) call.findViewById(R.id.tv_device_name)).getText().toString());
        // Accepting must start PreviewActivity with the parcelled alarm, whose cid is the pushing
        // device's uid, and finish the call screen.
        call.findViewById(R.id.iv_accept).performClick();
        Intent preview = shadowOf(call).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(AppRun.UID, ((AlarmMessageInfo) preview.getParcelableExtra(AlarmMessageInfo.NAME)).getCid());
        assertTrue(call.isFinishing());
        // The cloud update is not checked at once; the test waits on AppRun.until until msgStateOf
        // reports 11 for that alarm.
        AppRun.until("record state in the cloud", () -> cloud.msgStateOf(alarmId) == 11);

        // Locked screen: a call notification whose full-screen intent brings up the call screen
        Context app = RuntimeEnvironment.getApplication();
        // With the keyguard locked, the same push must post a notification instead of opening the
        // call screen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push("2", AppRun.UID, 19)).build());
        // Idling runs the main-thread work the service posted before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent reads back the intent held in the PendingIntent, so its intent_in_lock
        // extra can be checked.
        Intent loading = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertTrue(loading.getBooleanExtra("intent_in_lock", false));
        // Starting LoadingActivity with that intent must remove the call notification, and the
        // call screen must be the next activity started.
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        AppRun.next(PushCallActivity.class);
        // answered on another phone: the call notification goes; a motion alarm gets a notification
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push("3", AppRun.UID, 19)).build());
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push("3", AppRun.UID, 20)).build());
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push("4", AppRun.UID, 2)).build());
        shadowOf(Looper.getMainLooper()).idle();
        // After the ring and the second message for alarm 3, and a separate alarm 4, one
        // notification is left, and it has no full-screen intent, unlike the call notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNull(shadowOf(nm).getAllNotifications().get(0).fullScreenIntent);
    }

    /**
     * Starts the call screen straight from an intent, without the service; inBackground becomes
     * the intent_in_background extra, and the first case shows a refusal then also moves the task
     * to the back.
     */
    private static PushCallActivity ring(String uid, boolean inBackground) {
        AppVariates.curIsCalling = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushCallActivity.class)
                .putExtra(AlarmMessageInfo.NAME, new AlarmMessageInfo("1", uid, 1, "Door", 0, 19, "", "", "", "", 1))
                .putExtra("intent_in_background", inBackground);
        return Robolectric.buildActivity(PushCallActivity.class, intent).setup().get();
    }

    /**
     * Posts an alarm on the default EventBus and idles the looper, so handling posted to the main
     * thread runs before the test asserts.
     */
    private static void post(String uid, int event) {
        EventBus.getDefault().post(new AlarmMessageInfo("2", uid, 1, "Door", 0, event, "", "", "", "", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callScreenEndsOnRefuseAnswerElsewhereAndTimeout() {
        // The call timeout runs on the computation scheduler, which now only moves when the test
        // advances this clock; the finally block puts the default handler back for other tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            PushCallActivity call = ring("UID1", true);
            call.findViewById(R.id.iv_refuse).performClick();
            assertTrue(call.isFinishing());
            assertTrue(shadowOf(call).isTaskMovedToBack());

            call = ring("UID1", false);
            // Event 20 for a different uid must leave this call ringing; the same event for the
            // ringing uid ends it with the accept toast, and the task is not moved back since it
            // rang in front.
            post("UID2", 20);
            assertFalse(call.isFinishing());
            post("UID1", 20);
            assertTrue(call.isFinishing());
            assertFalse(shadowOf(call).isTaskMovedToBack());
            assertEquals(call.getString(R.string.key_call_accept), ShadowToast.getTextOfLatestToast());

            call = ring("UID1", false);
            // 29 seconds leaves the call up and the 30th ends it, so the timeout is 30 seconds of
            // scheduler time; each step idles the looper to deliver the result.
            clock.advanceTimeBy(29, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(call.isFinishing());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(call.isFinishing());

            // A call screen opened again with no call pending goes to the main screen
            AppVariates.curIsCalling = false;
            Robolectric.buildActivity(PushCallActivity.class).setup();
            assertEquals(MainTabActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
