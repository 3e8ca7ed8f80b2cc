/*
 * Robolectric tests for the live preview screen. Each test binds a device through MediaTestDevices
 * and launches PreviewActivity for it, either by uid or with an alarm as an answered call. It then
 * polls the player, views, dialogs and the device's settings with MediaTestDevices.await. tearDown
 * ends the stored controller unless the activity is already destroyed, then stops player slot 0
 * and forgets the devices, so none of them carry into the next test. Player state 4 is the value
 * the tests wait for before they act.
 */
package com.taltalia.ubell.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltalia.core.QvCore;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.view.DMConfigActivity;
import com.taltalia.ubell.device.manage.view.DMPasswordModifyActivity;
import com.taltalia.ubell.main.model.MainFileModel;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.video.view.PreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.CloudStandIn;
import standin.device.DeviceStandIn;
import standin.device.SimDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class PreviewActivityTest {

    private ActivityController<PreviewActivity> controller;

    @After
    public void tearDown() {
        // The hang-up test destroys the activity itself, so the lifecycle is ended only if that
        // has not happened.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        // PreviewVideoPlayer is a single shared instance, so slot 0 is stopped here, or it would
        // still be playing in the next test.
        PreviewVideoPlayer.getInstance().stopPlay(0);
        MediaTestDevices.forget();
    }

    private PreviewActivity start(Device device) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("intent_device_uid", device.getCid());
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        return controller.get();
    }

    private PreviewActivity startPlaying(Device device) throws InterruptedException {
        PreviewActivity activity = start(device);
        assertTrue(MediaTestDevices.await(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4));
        // the app's first started activity resets P2P and, a second later, previews again
        MediaTestDevices.await(() -> false, 40);
        // Checking state 4 again after the forty-round pause, about two seconds, confirms the
        // second preview reached it too, so callers start from a settled player.
        assertTrue(MediaTestDevices.await(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4));
        return activity;
    }

    /**
     * Reads the album through MainFileModel, the list the app itself shows, and matches by file
     * name ending such as .jpg or .mp4.
     */
    private static boolean albumHas(String suffix) {
        List<GridItem> files = new MainFileModel().getFileList().blockingFirst();
        for (GridItem item : files) {
            if (item.getPath().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static int imageOf(View view) {
        // Robolectric's shadow records which resource the drawable came from, so button images can
        // be compared by resource id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void livePlaysSnapshotsRecordsTalksAndSetsTheView() throws Exception {
        Device device = MediaTestDevices.bound("MEDIAPREV01");
        PreviewActivity activity = startPlaying(device);
        // the version -> channels -> frame rate queries have come back
        assertTrue(MediaTestDevices.await(() -> device.getChannelsInfo() != null));
        // Twenty more rounds, about a second, let the speed readout settle before it is checked.
        MediaTestDevices.await(() -> false, 20);
        // a tenth of a 640x360 frame, 20 frames a second: 450 kB/s
        TextView speed = activity.findViewById(R.id.tv_speed);
        // 640 × 360 / 10 = 23040 bytes per frame, and 20 frames is 460800 B/s. Divided by 1024
        // that is 450.0, so kB here means 1024 bytes.
        assertTrue(MediaTestDevices.await(() -> "450.0kB/s".equals(speed.getText().toString())));
        // the device's OSD over the picture: its channel name, and its own clock (on GMT), running
        TextView channel = activity.findViewById(R.id.tv_channel);
        TextView clock = activity.findViewById(R.id.tv_time);
        assertTrue(MediaTestDevices.await(() -> "Doorbell".equals(channel.getText().toString()) && clock.length() > 0));
        SimpleDateFormat osdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The OSD clock runs on GMT, so the parser uses UTC. The shown time must be within 5 s of
        // now, and must then change.
        osdTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        String shownTime = clock.getText().toString();
        assertTrue(Math.abs(osdTime.parse(shownTime).getTime() - System.currentTimeMillis()) < 5000);
        assertTrue(MediaTestDevices.await(() -> !shownTime.equals(clock.getText().toString())));

        // listening comes back by itself when playing; the sound button turns it off and on
        View voice = activity.findViewById(R.id.iv_voice);
        assertTrue(MediaTestDevices.await(() -> imageOf(voice) == R.drawable.vertical_preview_sound_selector));
        voice.performClick();
        assertTrue(MediaTestDevices.await(() -> imageOf(voice) == R.drawable.vertical_preview_mute_selector));
        voice.performClick();
        assertTrue(MediaTestDevices.await(() -> imageOf(voice) == R.drawable.vertical_preview_sound_selector));

        activity.findViewById(R.id.iv_snapshot).performClick();
        assertTrue(MediaTestDevices.await(() -> albumHas(".jpg")));
        // its name carries the OSD, for the album to draw on it
        String snapshot = new MainFileModel().getFileList().blockingFirst().get(0).getPath();
        // Takes the first album entry's path. The channel name is read back from the file name,
        // not from the device.
        assertEquals("Doorbell", DeviceHelper.GetDeviceOsdInfoFromFileName(snapshot).getChannelName());

        activity.findViewById(R.id.iv_record).performClick();
        assertTrue(MediaTestDevices.await(() -> activity.findViewById(R.id.ll_recording_time).getVisibility() == View.VISIBLE));
        // Moves the clock 2.1 s between the start and stop clicks, so the clip is over two seconds
        // long. Stopping then puts an .mp4 in the album.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        activity.findViewById(R.id.iv_record).performClick();
        assertTrue(MediaTestDevices.await(() -> albumHas(".mp4")));


        View talk = activity.findViewById(R.id.iv_talk);
        long now = SystemClock.uptimeMillis();
        // Talking lasts while the button is held. ACTION_DOWN switches to the pressed image and
        // shows the talk icon, and ACTION_UP one second later releases it.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(MediaTestDevices.await(() -> imageOf(talk) == R.drawable.btn_talk_press));
        assertTrue(activity.findViewById(R.id.iv_talk_icon).isShown());
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 1, 1, 0));

        SimDevice sim = DeviceStandIn.get(device.getCid());
        // Frame-rate setting 1 puts the device at 10 fps and stores 1 on the app's device record.
        // 23040 × 10 / 1024 gives the 225.0 kB/s checked next.
        activity.getP().setFps(1);
        assertTrue(MediaTestDevices.await(() -> sim.getFps() == 10));
        assertTrue(MediaTestDevices.await(() -> device.getFps() == 1));
        // half the frames, half the speed
        assertTrue(MediaTestDevices.await(() -> "225.0kB/s".equals(speed.getText().toString())));

        activity.findViewById(R.id.iv_h_screen_size).performClick();
        // The screen-size button switches the device record to its ratio view.
        assertTrue(device.isRationSize());

        // Idling first lets queued UI work finish before the full-screen click, which requests
        // landscape.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        activity.mTitlebar.getRightImageButton().performClick();
        // The title bar's right button opens the device settings screen, which shows up as the
        // next started activity.
        assertEquals(DMConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlocksWithTheUnlockPasswordOnly() throws Exception {
        Device device = MediaTestDevices.bound("MEDIAPREV02");
        PreviewActivity activity = startPlaying(device);
        // The unlock view's status text shows the outcome of each attempt.
        TextView state = activity.findViewById(R.id.pvUnlock).findViewById(R.id.tv_show_pwd);

        activity.getP().unlock(1, "");
        // An empty password leaves the status empty, even after a half-second pause.
        MediaTestDevices.await(() -> false, 10);
        assertEquals("", state.getText().toString());

        activity.getP().unlock(1, "000000");
        assertTrue(MediaTestDevices.await(() -> activity.getString(R.string.key_unlock_fail).equals(state.getText().toString())));

        activity.getP().unlock(1, "123456");
        assertTrue(MediaTestDevices.await(() -> activity.getString(R.string.key_unlock_success).equals(state.getText().toString())));
        // After the success, the first entry of the device's lock setting has state 1.
        assertEquals(1, DeviceStandIn.get(device.getCid()).getSetting("lock").getAsJsonArray().get(0).getAsJsonObject().get("state").getAsInt());

        // the enter-password prompt keeps a password only when the device accepts it
        activity.showEnterPassword();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText("999999");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // About two seconds pass before the check, so the refused 999999 has had time to be
        // answered and is still not stored.
        MediaTestDevices.await(() -> false, 40);
        assertEquals(null, device.getUnlockPassword());
        activity.showEnterPassword();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText("123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(MediaTestDevices.await(() -> "123456".equals(device.getUnlockPassword())));

        // no-password unlock on a device with no-login share opens with the stored unlock password
        JsonObject lock = DeviceStandIn.get(device.getCid()).getSetting("lock").getAsJsonArray().get(0).getAsJsonObject();
        // The lock is set back to state 0 so that the next unlock can be seen setting it to 1.
        lock.addProperty("state", 0);
        device.setTransparentBasedata(QvBase64.encode(new byte[]{1, 6, 1, 0, 3, 9, 0, 0}));
        device.setDeviceSwitchStateNoPasswordUnlock(true);
        // An empty password now opens the lock with the stored 123456.
        activity.getP().unlock(1, "");
        assertTrue(MediaTestDevices.await(() -> lock.get("state").getAsInt() == 1));
    }

    @Test
    public void answeredCallHangsUpWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Uncaught exceptions on any thread are collected instead of ending the run, so a crash
        // from a late device reply shows up in the list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Device device = MediaTestDevices.bound("MEDIAPREV06");
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(AlarmMessageInfo.NAME, new AlarmMessageInfo("1", device.getCid(), 1, "Door", 0, 19, "", "", "", "", 1));
        // The AlarmMessageInfo extra opens the screen as an answered call for this device.
        controller = Robolectric.buildActivity(PreviewActivity.class, answer).setup();
        assertTrue(MediaTestDevices.await(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4));
        // hung up while the device's answers to the first queries are on their way
        controller.get().mTitlebar.getLeftImageButton().performClick();
        assertTrue(controller.get().isFinishing());
        // Destroying at once, then running the looper for about a second, lets the device's
        // replies arrive after the activity is gone.
        controller.pause().stop().destroy();
        MediaTestDevices.await(() -> false, 20);
        // Comparing with an empty list puts any crash into the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void unboundDevicePlaysOnceItsAuthCodeBindsIt() throws Exception {
        CloudStandIn cloud = new CloudStandIn();
        // The local cloud server is stopped in finally, even when an assertion fails.
        cloud.start();
        try {
            SpUtil.getInstance().setAppServiceIp("127.0.0.1");
            SpUtil.getInstance().setAppServicePort(String.valueOf(cloud.getPort()));
            // The app service settings and QvCore both point at the local server's host and port.
            QvCore.getInstance().initParams(RuntimeEnvironment.getApplication(), "127.0.0.1", cloud.getPort(), "YOUR_APP_ID", 2041, "", "", "");
            AppInfo.getInstance().setUsername("");
            Device device = MediaTestDevices.bound("MEDIAPREV05");
            // not bound yet: no password, and the default user that the cloud's password is for
            device.setPassword("");
            device.setUsername("adminapp");
            device.update();
            // The cloud has the device registered with the matching auth code.
            cloud.addDevice(device.getCid(), MediaTestDevices.AUTH_CODE, true);
            start(device);
            // Without a stored password, the screen asks for the auth code in a dialog.
            assertTrue(MediaTestDevices.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

            // a code under eight characters keeps the prompt open
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText("1234");
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            // The dialog is still showing right after the click, so the four-character code was
            // refused before any request was made.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText(MediaTestDevices.AUTH_CODE);
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            // Binding goes through the cloud and then the device, so this wait allows 600 rounds,
            // about 30 s.
            assertTrue(MediaTestDevices.await(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4, 600));
            assertTrue(device.isBindDevice());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void defaultAuthCodeMustBeChanged() throws Exception {
        Device device = MediaTestDevices.bound("MEDIAPREV03");
        // Setting the default auth code equal to the current one makes the device count as still
        // using its default code.
        device.setDefaultOutAuthcode(MediaTestDevices.AUTH_CODE);
        PreviewActivity activity = start(device);
        assertTrue(MediaTestDevices.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Confirming the prompt starts the password change screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent modify = shadowOf(activity).getNextStartedActivity();
        assertEquals(DMPasswordModifyActivity.class.getName(), modify.getComponent().getClassName());
        // 3 must come from the intent extra, because 0 is only the fallback when the extra is
        // missing.
        assertEquals(3, modify.getIntExtra("intent_modify_type", 0));
    }
}
