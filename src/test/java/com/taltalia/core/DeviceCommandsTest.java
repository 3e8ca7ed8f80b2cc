/*
 * Runs the device-side SDK against a SimDevice registered with DeviceStandIn, fresh for each test
 * under one UID with a known auth code. A QvDevice reaches it through the port that addPortByP2P
 * returns. Tests change settings through HttpDeviceJsonManager, QvDeviceCore and the open-API
 * QvDeviceSDK, then check the result both through the SDK and on the SimDevice. Failures are
 * checked as the message of the Observable's first error. Callbacks posted to the main looper are
 * drained by hand with Robolectric's shadow looper.
 */
package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import standin.device.DeviceStandIn;
import standin.device.SimDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = QvBaseApp.class) // the SDK runs in an app on the maker's base Application
public class DeviceCommandsTest {
    private static final String UID = "TESTUID0001";
    private SimDevice sim;
    private QvDevice device;

    @Before
    public void setUp() {
        // Registers a fresh SimDevice for each test; tearDown clears them, so no device state
        // carries over between tests.
        sim = DeviceStandIn.add(UID, "auth1234");
        device = new QvDevice();
        device.setUmid(UID);
        device.setUsername("adminapp2");
        // The password is the encoded auth code. Setting the raw string "wrong" instead makes
        // calls fail with "401" later.
        device.setPassword(QvEncrypt.EncodeDevicePassword("auth1234"));
        // Requests a local port mapped to the UID over P2P, which the device calls go through.
        // Once the device is offline, this returns -1.
        device.setCgiPort(QvJniApi.addPortByP2P(UID, 1, 0));
    }

    @After
    public void tearDown() {
        DeviceStandIn.clear();
    }

    @Test
    public void jsonCommandsReadAndChangeTheDevice() {
        HttpDeviceJsonManager manager = HttpDeviceJsonManager.getInstance();
        // Each set is followed by a get, so the round trip shows the device kept the value.
        manager.setVoiceInfo(device, 1, 2).blockingFirst();
        QvDeviceVoiceInfo voice = manager.getVoiceInfo(device).blockingFirst();
        assertEquals(1, voice.getMode());
        assertEquals(2, voice.getCurrentFileId());
        assertEquals("Away", voice.getFileList().get(1).getName());

        List<QvDeviceLockInfo> locks = manager.getLockInfo(device).blockingFirst();
        // Edits the returned list in place and sends it back whole. The trailing 0 in the assert
        // is the delta for an exact double comparison.
        locks.get(0).getTime().setCurrent(7);
        manager.setLockInfo(device, locks).blockingFirst();
        assertEquals(7, manager.getLockInfo(device).blockingFirst().get(0).getTime().getCurrent(), 0);

        manager.setFpsEx(device, 1).blockingFirst();
        assertEquals(1, (int) manager.getFpsEx(device).blockingFirst());

        QvDeviceCore core = QvDeviceCore.getInstance();
        core.setTimeZone(device, "gmt+08:00").blockingFirst();
        core.setSummerTime(device, 1).blockingFirst();
        assertEquals("gmt+08:00", sim.getTimeZone());
        assertEquals(1, sim.getSummerTime());
        core.setUnlockPassword(device, QvEncrypt.EncodeDevicePassword("123456"), QvEncrypt.EncodeDevicePassword("654321")).blockingFirst();
        assertEquals(0, (int) core.checkUnlockPassword(device, QvEncrypt.EncodeDevicePassword("654321")).blockingFirst());
        // A wrong unlock password comes back as the value -10010, not as an Observable error.
        assertEquals(-10010, (int) core.checkUnlockPassword(device, "wrong").blockingFirst());

        // firmware: a newer version is offered, the upgrade runs to its end and the device reports it
        assertEquals("4", core.getDeviceAllInfo(device).blockingFirst().getUpgradeStatus());
        core.setDeviceUpgrade(device).blockingFirst();
        int progress;
        // Polls until progress leaves the range 0 to 100. The value it leaves with must be -2,
        // after which the latest-version query reports the device's own version.
        do {
            progress = core.getDeviceUpgradeDirectProcess(device);
        } while (progress >= 0 && progress <= 100);
        assertEquals(-2, progress);
        assertEquals(sim.getVersion(), core.getDeviceLatestVersion(device).blockingFirst().getVersion());
    }

    @Test
    public void errorsReachTheAppAsTheirCode() {
        QvDeviceCore core = QvDeviceCore.getInstance();

        device.setPassword("wrong");
        assertEquals("401", error(core.setTimeZone(device, "gmt+01:00")));

        device.setPassword(QvEncrypt.EncodeDevicePassword("auth1234"));
        // deviceTimeoutMillis is static, so it is restored in finally. Otherwise a failed assert
        // would leave later tests with 300 ms against a 1500 ms device delay.
        long timeout = OkHttpUtil.deviceTimeoutMillis;
        OkHttpUtil.deviceTimeoutMillis = 300;
        sim.setDelayMillis(1500);
        try {
            assertTrue(error(core.setTimeZone(device, "gmt+01:00")).contains("timed out"));
        } finally {
            OkHttpUtil.deviceTimeoutMillis = timeout;
            sim.setDelayMillis(0);
        }

        sim.setOnline(false);
        // Once offline, the same call fails with "-10007", and even the P2P port request returns
        // -1.
        assertEquals("-10007", error(core.setTimeZone(device, "gmt+01:00")));
        assertEquals(-1, QvJniApi.addPortByP2P(UID, 1, 0));
    }

    @Test
    public void onlineStateLanSearchAndAccessPoint() throws Exception {
        List<QvDeviceOnlineStatus> heard = new CopyOnWriteArrayList<>();
        // The method reference is kept in a variable so the same instance can be removed in
        // finally.
        QvOnlineDeviceHelper.DeviceOnlineStatusListener listener = heard::add;
        // Clears cached local devices so the first status for UID comes from this test's query.
        QvOnlineDeviceHelper.getInstance().clearLocalDevice();
        QvCore.getInstance().addOnlineListener(listener);
        QvCore.getInstance().start();
        QvCore.getInstance().addQuery(UID);
        try {
            // Waits for the poller to report the device ready, then, after it goes offline, for a
            // status of 0.
            awaitStatus(QvCore.STATUS_P2P_READY);
            sim.setOnline(false);
            awaitStatus(0);
            shadowOf(Looper.getMainLooper()).idle(); // listeners hear it on the main thread
            // The first report heard is the ready one; the offline change, if heard, comes after
            // it.
            assertEquals(UID, heard.get(0).getUid());
            assertEquals(QvCore.STATUS_P2P_READY, heard.get(0).getStatus());
        } finally {
            // Removed in finally so the shared QvCore no longer queries this UID or notifies this
            // listener in later tests.
            QvCore.getInstance().removeQuery(UID);
            QvCore.getInstance().removeOnlineListener(listener);
        }

        sim.setOnline(true);
        // LAN search finds the device at its own port while it is online and in the LAN, and finds
        // nothing once setInLan(false) is set.
        List<QvDevice> found = QvDeviceCore.getInstance().getLanSearchDevices();
        assertEquals(1, found.size());
        assertEquals(UID, found.get(0).getUmid());
        assertEquals(sim.getPort(), found.get(0).getCgiPort());
        sim.setInLan(false);
        assertTrue(QvDeviceCore.getInstance().getLanSearchDevices().isEmpty());

        // Wi-Fi sent to the access-point address reaches the device whose access point is open
        sim.setOnline(false);
        // With the device offline and its access point open, it is reached by address, port 443
        // and admin credentials rather than by UID.
        sim.setApMode(true);
        QvDevice ap = new QvDevice();
        ap.setIp(DeviceStandIn.AP_ADDRESS);
        ap.setCgiPort(443);
        ap.setUsername("admin");
        ap.setPassword("admin");
        // The SSID and password are sent Base64-encoded, and the SimDevice ends up holding the
        // plain strings.
        QvDeviceCore.getInstance().setDeviceWifiInfo(ap, QvBase64.encode("Home".getBytes()), QvBase64.encode("secret".getBytes())).blockingFirst();
        assertEquals("Home", sim.getSsid());
        assertEquals("secret", sim.getWifiPassword());
        assertFalse(sim.isApMode());
        assertTrue(sim.isOnline());
    }

    @Test
    public void unlockQrCodesThroughTheOpenApi() throws Exception {
        QvDeviceSDK sdk = QvDeviceSDK.getInstance();
        QvUserHelper.getInstance().logout();
        // While logged out, the open API answers with -10005 in the result's code.
        assertEquals(-10005, this.<QvDeviceUnlockQrCodeInfo>await(listener -> sdk.getUnlockQrCodeInfo(UID, listener)).getCode());
        QvUserHelper.getInstance().login(new QvUser("user@example.com", "pw"));
        // The calls below pass only the UID, so the device is handed to the user helper first.
        QvUserHelper.getInstance().putDevice(device);
        try {
            QvDeviceCreateUnlockQrCodeInfo.Lock lock = new QvDeviceCreateUnlockQrCodeInfo.Lock();
            lock.setLockNum(1);
            QvDeviceCreateUnlockQrCodeInfo.Channel channel = new QvDeviceCreateUnlockQrCodeInfo.Channel();
            channel.setLockList(Collections.singletonList(lock));
            QvDeviceCreateUnlockQrCodeInfo info = new QvDeviceCreateUnlockQrCodeInfo();
            info.setQrCodeName("Guest");
            info.setChannelList(Collections.singletonList(channel));
            info.setTimes(60);
            // Sets up a single channel with lock 1, times 60 and a UTC start of now. The returned
            // QR code info string is the key for the later rename and delete.
            info.setStartTime(QvDateUtil.getCurrentUtcDate());
            String code = this.<QvDeviceCreateUnlockQrCodeInfoResp>await(listener -> sdk.createUnlockQrCodeInfo(UID, info, listener))
                    .getResult().getQrCodeInfo();

            QvDeviceModifyUnlockQrCodeName name = new QvDeviceModifyUnlockQrCodeName();
            name.setQrCodeInfo(code);
            name.setName("Cleaner");
            // modifyUnlockQrCodeName reports a bare value, so it is wrapped in a QvResult to fit
            // await; deleteUnlockQrCodes below is wrapped the same way.
            assertEquals(0, this.<Integer>await(listener -> sdk.modifyUnlockQrCodeName(UID, name, r -> listener.onResult(new QvResult<>(r)))).getCode());
            QvDeviceUnlockQrCodeInfo.QrCode listed = this.<QvDeviceUnlockQrCodeInfo>await(listener -> sdk.getUnlockQrCodeInfo(UID, listener))
                    .getResult().getQrCodeList().get(0);
            assertEquals("Cleaner", listed.getQrCodeName());
            assertEquals(1, listed.getChannelList().get(0).getLockList().get(0).getLockNum());
            assertEquals("Lock 1", this.<QvDeviceAttachmentInfo>await(listener -> sdk.getAttachmentInfo(UID, listener)).getResult().getLock(0, 1).getName());

            assertEquals(0, this.<Integer>await(listener -> sdk.deleteUnlockQrCodes(UID, Collections.singletonList(code), r -> listener.onResult(new QvResult<>(r)))).getCode());
            assertTrue(this.<QvDeviceUnlockQrCodeInfo>await(listener -> sdk.getUnlockQrCodeInfo(UID, listener)).getResult().getQrCodeList().isEmpty());
        } finally {
            QvUserHelper.getInstance().logout();
        }
    }

    /** Runs an open-API call and waits for its answer on the main thread. */
    private <T> QvResult<T> await(Consumer<LoadListener<T>> call) throws InterruptedException {
        // The listener is result::set, so the answer may come from any thread. The loop idles the
        // main looper every 50 ms for up to 100 rounds, about 5 seconds, and returns null if
        // nothing arrived.
        AtomicReference<QvResult<T>> result = new AtomicReference<>();
        call.accept(result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static void awaitStatus(int status) throws InterruptedException {
        // Polls the cached online status up to 50 times at 100 ms intervals, about 5 seconds,
        // before failing.
        for (int i = 0; i < 50; i++) {
            QvDeviceOnlineStatus now = QvOnlineDeviceHelper.getInstance().getOnlineStatus(UID);
            if (now != null && now.getStatus() == status) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("status " + status + " not reached");
    }

    static String error(Observable<?> observable) {
        TestObserver<?> observer = observable.test();
        // Waits up to 10 seconds for the call to end. assertNoValues requires that nothing was
        // emitted, and errors().get(0) throws if the call ended without an error.
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        observer.assertNoValues();
        return observer.errors().get(0).getMessage();
    }
}
