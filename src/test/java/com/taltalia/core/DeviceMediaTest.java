package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.sdk.DeviceOrderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntSupplier;

import standin.device.DeviceStandIn;
import standin.device.SimDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceMediaTest {
    private static final String UID = "TESTUID0002";
    private static final String PASSWORD = QvEncrypt.EncodeDevicePassword("auth1234");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SimDevice sim;
    private String dir;

    @Before
    public void setUp() {
        sim = DeviceStandIn.add(UID, "auth1234");
        dir = folder.getRoot().getPath() + "/";
        SDKVariates.ALBUM_PATH = dir;
        SDKVariates.VIDEO_PATH = dir;
    }

    @After
    public void tearDown() {
        DeviceStandIn.clear();
    }

    @Test
    public void livePlaysSnapshotsAndRecords() throws Exception {
        int port = QvJniApi.addPortByP2P(UID, 0, 0);
        PreviewVideoPlayer player = PreviewVideoPlayer.getInstance();
        MyGLSurfaceView view = new MyGLSurfaceView(RuntimeEnvironment.getApplication());
        player.createVideoView(view, 0, 0);
        player.startPlayVideo(0, "quii://adminapp2:" + PASSWORD + "@127.0.0.1:" + port + "/mode=real&idc=0&ids=1", "");
        awaitState(4, () -> player.getPlayerState(0));
        assertEquals(640, view.getFrame().getWidth());

        player.snapShot("snap.jpg", 0);
        assertTrue(new File(dir + "snap.jpg").length() > 0);
        player.startRecordVideo(0, "rec.mp4");
        player.stopRecordVideo(0);
        assertTrue(PlaybackVideoPlayer.getInstance().startPlayLocalRecord(6, "filer://local/type=rec&format=mp4&filename=" + dir + "rec.mp4") >= 1);
        assertEquals(4, PlaybackVideoPlayer.getInstance().getPlayerState(6));

        // unlock over the video channel, in the app's own command format
        AtomicReference<byte[]> answer = new AtomicReference<>();
        player.setDeviceCallBack((tag, event, data) -> {
            if (event == 4) answer.set(data); // the device's OSD and clock come too
        });
        player.transparentEx(0, 4, DeviceOrderHelper.SendUnlockData(1, 0, true, QvEncrypt.EncodeDevicePassword("123456")));
        awaitState(0, () -> answer.get() == null ? -1 : DeviceOrderHelper.ReceiveUnlockData(answer.get()));
        assertEquals(1, sim.getSetting("lock").getAsJsonArray().get(0).getAsJsonObject().get("state").getAsInt());
        player.cleanDeviceCallBacks();
        player.stopPlay(0);

        player.startPlayVideo(1, "quii://adminapp2:wrong@127.0.0.1:" + port + "/mode=real&idc=0&ids=1", "");
        awaitState(-29, () -> player.getPlayerState(1));
    }

    @Test
    public void recordingsAreFoundPlayedAndDownloaded() throws Exception {
        long start = 1_700_000_000_000L;
        sim.addRecord(start, 60, 1);
        QvDevice device = new QvDevice();
        device.setUmid(UID);
        device.setUsername("adminapp2");
        device.setPassword(PASSWORD);
        device.setCgiPort(QvJniApi.addPortByP2P(UID, 1, 0));

        QvSearchMedia media = QvDeviceCore.getInstance().getRecord(device,
                new QvSearchParam(1, 255, 1, 0, new QvDateTime(start - 3_600_000L), new QvDateTime(start + 3_600_000L))).blockingFirst();
        assertEquals(1, media.getFileList().size());
        QvMediaFile file = media.getFileList().get(0);
        assertEquals(start, file.getStartTime().parseTime());

        file.setSaveFileName("clip.mp4");
        assertEquals(0, (int) new QvFileCore(file, device, dir).startDownload().blockingFirst());
        assertTrue(new File(dir + "clip.mp4").length() > 0);

        QvPlayerCore core = new QvPlayerCore(UID, PASSWORD, "");
        core.setSteamPort(QvJniApi.addPortByP2P(UID, 0, 0));
        core.startPlay(new QvDateTime(start + 5_000L));
        awaitState(4, core::getPlayerState);
        assertTrue(core.getCurrentPlayTime().parseTime() >= start + 5_000L);
        core.setPassword("wrong");
        core.startPlay(new QvDateTime(start));
        awaitState(-29, core::getPlayerState);
    }

    private static void awaitState(int state, IntSupplier current) throws InterruptedException {
        for (int i = 0; i < 50 && current.getAsInt() != state; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(); // device events come on the main thread
        }
        assertEquals(state, current.getAsInt());
    }
}
