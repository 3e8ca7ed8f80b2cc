/*
 * Drives the file pager end to end on a temporary folder holding one JPEG and one five-second
 * recording, both named from a device OSD layout. The shared static file list is filled, and the
 * pager is opened on the picture. The test then checks the decoded image and its drawn overlay,
 * then sharing and saving to the media store. It then moves to the video page and runs the local
 * player through play, seek, OSD text and layout. Last, it tears the player down and confirms a
 * delete of the video from the pager.
 */
package com.taltalia.ubell.fileManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.taltalia.qvplayer.video.DeviceStream;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.ubell.R;
import com.taltalia.ubell.fileManage.view.FMImagePagerActivity;
import com.taltalia.ubell.fileManage.view.FMLocalVideoPlayActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.video.RealSleepSystemClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.ClickDebounce;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Native graphics mode gives real bitmap decoding and pixel reads, which the overlay check at the
 * picture page depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FMImagePagerActivityTest {
    /**
     * Holds both media files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesSharesDeletesAndPlaysALocalRecording() throws Exception {
        // Reset before any click so debounce state left by other tests does not affect the
        // performClick calls below.
        ClickDebounce.reset();
        // Both media read permissions are granted up front so the pager and player can list and
        // open the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // The 640 by 360 frame sets the picture ratio checked later on the player window.
        Bitmap frame = DeviceStream.frame(640, 360, "Door", System.currentTimeMillis());
        // named with the device's OSD: time top right, channel "Door" top centre, white
        byte[] layout = Arrays.copyOf(new byte[]{1, 4, 2, 2, 2, 2, 12, 12, -1, -1, -1, 0}, 28);
        // copyOf pads the 12 given bytes with zeros to 28, and the channel name fills bytes 24 to
        // 27.
        System.arraycopy("Door".getBytes(StandardCharsets.UTF_8), 0, layout, 24, 4);
        DeviceOsdInfo osd = new DeviceOsdInfo(layout);
        // The file names carry the capture times; the video's 1_700_000_001_000 later seeds the
        // player's OSD clock.
        File picture = new File(folder.getRoot(), DeviceHelper.GetSavePictureFileName(1_700_000_000_000L, osd));
        DeviceStream.writeJpeg(frame, picture.getPath());
        File video = new File(folder.getRoot(), DeviceHelper.GetSaveVideoFileName(1_700_000_001_000L, osd));
        DeviceStream.writeRecording(video.getPath(), 1_700_000_001_500L, 5, frame, "Door");
        List<GridItem> files = new ArrayList<>();
        // Sorting ascending by type puts the picture at page 0 and the video at page 1, the order
        // every later step assumes.
        SystemUtil.SearchImageAndVideo(folder.getRoot().getPath(), files);
        files.sort((a, b) -> a.getType() - b.getType());

        // The activity reads this static list, so it must be set before the activity is built;
        // extra position 0 opens the picture.
        AppVariates.girdFileList = files;
        FMImagePagerActivity activity = Robolectric.buildActivity(FMImagePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FMImagePagerActivity.class).putExtra("position", 0)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(2, pager.getAdapter().getCount());
        // the picture page shows the decoded picture (native graphics decode as on a phone)
        ImageView image = pager.getChildAt(0).findViewById(R.id.iv);
        // Decoding finishes off the main thread, so this polls up to 100 times at 50 ms, about 5
        // s, idling the looper so posted results reach the view.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
        // the OSD drawn on it: the white channel name in the top centre, where the plain frame is grey
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        boolean drawn = false;
        // The scan covers the top tenth of rows across the middle third of columns; any pixel with
        // red above 200 counts as the white name, since the plain frame there is grey.
        for (int y = 0; y < shown.getHeight() / 10; y++) {
            for (int x = shown.getWidth() / 3; x < shown.getWidth() * 2 / 3; x++) {
                drawn |= Color.red(shown.getPixel(x, y)) > 200;
            }
        }
        assertTrue(drawn);

        // A share target for image/jpeg is registered so the ACTION_SEND intent resolves, and the
        // started intent's action is checked directly.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "share.app";
        sharer.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), sharer);
        activity.findViewById(R.id.iv_file_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        // the title's save button puts the shown picture into the shared Pictures collection
        activity.mTitlebar.getRightImageButton().performClick();
        // The first insert into the content resolver must carry the picture's own file name as its
        // display name.
        assertEquals(picture.getName(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // the video page's play overlay opens the local player
        View overlay = null;
        // ViewPager children are not kept in page order, so the video page is found as the one
        // whose play overlay is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.iv_video_bg).getVisibility() == View.VISIBLE) {
                overlay = page.findViewById(R.id.iv_video_bg);
            }
        }
        overlay.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMLocalVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player is built from the exact intent the overlay started.
        ActivityController<FMLocalVideoPlayActivity> player = Robolectric.buildActivity(FMLocalVideoPlayActivity.class, play).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(4, PlaybackVideoPlayer.getInstance().getPlayerState(6));
        // the position counts from the recording's start, within its 5 s
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) player.get().findViewById(R.id.tv_current)).getText().toString().matches("00:0[0-5]"));
        assertTrue(((SeekBar) player.get().findViewById(R.id.sb_player)).getProgress() < 100);
        assertEquals(0, player.get().mTitlebar.getTop()); // the title bar lies over the video's top
        // a drag to 60 % plays on from the third second
        SeekBar seek = player.get().findViewById(R.id.sb_player);
        // The listener is fetched by reflection because a programmatic setProgress never calls the
        // start and stop tracking callbacks that a real drag sends.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(seek, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(seek);
        // 60 % of 5 s is 3 s, so after the 600 ms wait the position reads 00:03.
        seek.setProgress(60);
        drag.onStopTrackingTouch(seek);
        assertEquals(4, PlaybackVideoPlayer.getInstance().getPlayerState(6));
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        assertEquals("00:03", ((TextView) player.get().findViewById(R.id.tv_current)).getText().toString());
        // the OSD: the channel, and the time from the file name on by the position
        assertEquals("Door", ((TextView) player.get().findViewById(R.id.tv_channel)).getText().toString());
        // The OSD time is the file-name time plus the position: 1_700_000_001_000 + 3000 =
        // 1_700_000_004_000, not the recording's own 1_500 start.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(1_700_000_004_000L),
                ((TextView) player.get().findViewById(R.id.tv_time)).getText().toString());
        // in portrait the window has the picture's ratio, and the OSD, placed 0.1 s on, lies on it, clear of the bars
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View window = player.get().findViewById(R.id.fl_window);
        // Integer division as in the app: a 1080-pixel-wide window gives 1080 * 360 / 640 = 607.
        assertEquals(window.getWidth() * 360 / 640, window.getHeight());
        View tools = (View) player.get().findViewById(R.id.ll_seek_bar).getParent();
        for (int id : new int[]{R.id.tv_time, R.id.tv_channel}) {
            View osdText = player.get().findViewById(id);
            // The text's top is taken relative to the window's parent, then must fall between the
            // title bar's bottom and the seek bar row's top.
            int top = window.getTop() + osdText.getTop();
            assertTrue(top >= player.get().mTitlebar.getBottom() && top + osdText.getHeight() <= tools.getTop());
        }
        // The player is fully torn down before the pager is used again.
        player.pause().stop().destroy();

        ShadowLooper.idleMainLooper();
        // The pager still shows page 1, so confirming the delete removes only the video, keeps the
        // picture and sets RESULT_FIRST_USER.
        activity.findViewById(R.id.iv_file_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(video.exists());
        assertTrue(picture.exists());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
    }
}
