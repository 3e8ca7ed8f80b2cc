/*
 * Robolectric tests for the playback screen, run against devices from MediaTestDevices and
 * DeviceStandIn. Recordings and pictures are added to a device with timestamps built by today. The
 * activity is then launched with the device uid, and optionally with a clip already found.
 * Assertions poll MediaTestDevices.await, which runs the main looper between checks. start sets
 * the shared controller that tearDown ends before it forgets the test devices, so each test calls
 * start.
 */
package com.taltalia.ubell.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.video.view.PlaybackActivity;

import butterknife.internal.ClickDebounce;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.device.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class PlaybackActivityTest {
    /**
     * Set by start and read by tearDown.
     */
    private ActivityController<PlaybackActivity> controller;

    @After
    public void tearDown() {
        // Ends the activity's lifecycle before MediaTestDevices.forget removes the devices it was
        // using.
        controller.pause().stop().destroy();
        MediaTestDevices.forget();
    }

    private PlaybackActivity start(Intent intent) {
        // Grants the image, video and audio permissions before launch, because the snapshot,
        // recording and download steps below write files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO);
        // setup runs create, start, resume and the visible step, so the returned activity is
        // already on screen.
        controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Builds today's date at the given hour and minute in the default time zone, with seconds
     * fixed at 5 and milliseconds at 0. For example, today(12, 30) is today at 12:30:05.000, which
     * is why the rows are checked to end in :05.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 5);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The text of the list row at position, as the adapter binds it. */
    private static String row(RecyclerView list, int position) {
        // Creates and binds a new holder instead of reading the RecyclerView's children. This lets
        // it read the text at any position even when the list has not been laid out. The view type
        // passed is always 0.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Depth-first search that collects each ListView in child order. Callers pick the drop-down
     * menu's lists by index, so this order matters.
     */
    private static List<ListView> listViews(View view) {
        List<ListView> found = new ArrayList<>();
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(listViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Started, and the status line that shows while connecting is gone. */
    private static boolean playing(PlaybackActivity activity) {
        // Playing needs both conditions: the play button shows the stop image, and the connecting
        // status line is GONE.
        ImageView play = activity.findViewById(R.id.iv_play);
        return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.vertical_preview_stop_selector
                && activity.findViewById(R.id.tv_status).getVisibility() == View.GONE;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the start command's screen, with its text widths
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheDaysRecordingsAndPlaysOne() throws Exception {
        Device device = MediaTestDevices.bound("MEDIAPLAY01");
        long noon = today(12, 30);
        // Today at 12:30:05 gives one record; the other two have a last argument of 2.
        DeviceStandIn.get(device.getCid()).addRecord(noon, 60, 1);
        // 12:30:05 minus 27 hours is yesterday at 09:30:05, so this record is on the previous day.
        DeviceStandIn.get(device.getCid()).addRecord(noon - 24 * 3_600_000L - 3 * 3_600_000L, 60, 2);
        // 12:30:05 minus 90 minutes is 11:00:05 today, so today's list holds two rows, with
        // 12:30:05 first.
        DeviceStandIn.get(device.getCid()).addRecord(noon - 90 * 60_000L, 60, 2);
        PlaybackActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("intent_device_uid", device.getCid()));
        RecyclerView list = activity.findViewById(R.id.rv_record);
        // Formatted in the default time zone, the same as today's Calendar, so the day matches the
        // OSD and row text.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(noon);

        assertTrue(MediaTestDevices.await(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(row(list, 0), row(list, 0).endsWith(day + " 12:30:05"));
        // the record-kind filter of the drop-down menu: all, then one kind
        ListView kinds = listViews(activity.findViewById(R.id.ddm_main)).get(1);
        // Item 1 of the second menu narrows today's list to one recording, and item 0 brings both
        // back.
        kinds.performItemClick(null, 1, 1);
        assertTrue(MediaTestDevices.await(() -> list.getAdapter().getItemCount() == 1));
        kinds.performItemClick(null, 0, 0);
        assertTrue(MediaTestDevices.await(() -> list.getAdapter().getItemCount() == 2));

        // Stepping back a day shows only yesterday's 09:30:05 recording.
        activity.findViewById(R.id.iv_date_above).performClick();
        assertTrue(MediaTestDevices.await(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).endsWith(" 09:30:05")));

        activity.findViewById(R.id.iv_date_next).performClick();
        assertTrue(MediaTestDevices.await(() -> list.getAdapter().getItemCount() == 2 && row(list, 0).endsWith(" 12:30:05")));
        // Binds a new holder for position 0 and clicks its background, which starts playing the
        // 12:30:05 recording.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_background).performClick();
        assertTrue(MediaTestDevices.await(() -> playing(activity)));
        // the recording's OSD: the device's channel name, and the time played
        assertEquals("Doorbell", ((TextView) activity.findViewById(R.id.tv_channel)).getText().toString());
        // The OSD time is checked only to the minute, because it keeps moving while playing.
        assertTrue(MediaTestDevices.await(() -> ((TextView) activity.findViewById(R.id.tv_time)).getText().toString().startsWith(day + " 12:30:")));
        // each readable: the channel name at the window's top centre, clear of the OSD time and the play position's row
        View channel = activity.findViewById(R.id.tv_channel);
        // The label is centred when left plus right equals the window width, within 2 px. For
        // example, a 200 px label in the 1080 px window of this 360dp xxhdpi screen sits at
        // 440..640, and 440 + 640 = 1080.
        assertTrue(MediaTestDevices.await(() -> Math.abs(channel.getLeft() + channel.getRight() - activity.findViewById(R.id.fl_window).getWidth()) <= 2));
        Rect channelRect = new Rect(), time = new Rect(), position = new Rect();
        channel.getGlobalVisibleRect(channelRect);
        activity.findViewById(R.id.tv_time).getGlobalVisibleRect(time);
        activity.findViewById(R.id.ll_time).getGlobalVisibleRect(position);
        // The rects are global screen positions. The channel's must be non-empty and must overlap
        // neither the time nor the position row. All three rects go into the failure message.
        assertTrue(channelRect + " " + time + " " + position, !channelRect.isEmpty() && !Rect.intersects(channelRect, time) && !Rect.intersects(channelRect, position));

        activity.findViewById(R.id.iv_snapshot).performClick();
        // list() returns null while the album folder does not exist, so both conditions are
        // needed.
        assertTrue(MediaTestDevices.await(() -> new File(SDKVariates.ALBUM_PATH).list() != null && new File(SDKVariates.ALBUM_PATH).list().length > 0));

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_record).performClick();
        // Moves the clock 2.1 s between the start and stop clicks, so the recording is over two
        // seconds long when it stops.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_record).performClick();
        assertTrue(MediaTestDevices.await(() -> new File(SDKVariates.VIDEO_PATH).list() != null && new File(SDKVariates.VIDEO_PATH).list().length > 0));

        ShadowLooper.idleMainLooper();
        // Clicking play while playing stops playback, so the test waits for playing() to become
        // false.
        activity.findViewById(R.id.iv_play).performClick();
        assertTrue(MediaTestDevices.await(() -> !playing(activity)));

        // picture mode lists the day's pictures; a chosen one is downloaded, and the snapshot button saves it to the album
        long eleven = today(11, 0);
        // The picture is today at 11:00:05. Item 1 of the first menu switches the list to picture
        // mode.
        DeviceStandIn.get(device.getCid()).addPicture(eleven, 1);
        listViews(activity.findViewById(R.id.ddm_main)).get(0).performItemClick(null, 1, 1);
        assertTrue(MediaTestDevices.await(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).endsWith(" 11:00:05")));
        holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_background).performClick();
        // The download is named by its millisecond timestamp in recordCachePath. A length above 1
        // waits for content, not merely for the file to exist.
        assertTrue(MediaTestDevices.await(() -> new File(AppVariates.recordCachePath + eleven + ".jpg").length() > 1));
        // A false condition turns await into a fixed pause of ten rounds, about half a second,
        // which gives the download's handling time to finish.
        MediaTestDevices.await(() -> false, 10);
        ClickDebounce.reset();
        activity.findViewById(R.id.iv_snapshot).performClick();
        // In picture mode the snapshot button saves the downloaded picture into the album under
        // the same timestamp name. It is checked right after the click, with no wait.
        assertTrue(new File(SDKVariates.ALBUM_PATH + eleven + ".jpg").exists());
    }

    @Test
    public void playsAnAlarmsClip() throws Exception {
        Device device = MediaTestDevices.bound("MEDIAPLAY02");
        long time = today(10, 0);
        DeviceStandIn.get(device.getCid()).addRecord(time, 30, 1);
        // blockingFirst holds the test until the port check is done, before getRecord searches the
        // device.
        DeviceHelper.CheckDeviceCgiPort(device).blockingFirst();
        QvSearchMedia clip = QvDeviceCore.getInstance().getRecord(device.parseQvDevice(),
                new QvSearchParam(1, 255, 1, 0, new QvDateTime(time - 1000), new QvDateTime(time + 1000))).blockingFirst();
        PlaybackActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("intent_device_uid", device.getCid()).putExtra("intent_record_info", clip));

        // Given intent_record_info, the screen plays that clip and keeps its recording list
        // hidden.
        assertTrue(MediaTestDevices.await(() -> playing(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_record).getVisibility());
    }
}
