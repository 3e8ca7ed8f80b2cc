package com.taltalia.ubell.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.core.QvCore;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DAAddTypeActivity;
import com.taltalia.ubell.device.add.view.DACaptureActivity;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.device.add.view.DANewProduceChooseActivity;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.device.add.view.DANewTypeChooseActivity;
import com.taltalia.ubell.device.add.view.DAOnlineTypeChooseActivity;
import com.taltalia.ubell.device.add.view.DARouterInfoActivity;
import com.taltalia.ubell.device.add.view.DAVoiceSetActivity;
import com.taltalia.ubell.device.add.view.DAWifiSetActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.SpUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;
import standin.device.DeviceStandIn;
import standin.device.SimDevice;

import com.google.zxing.client.android.CaptureActivity;

/** Adding devices (jobs A1-A4) with the real App, the device stand-in and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
    /**
     * Shared by all tests of the class. The first setUp creates it and only tearDown stops it, so
     * its state outlives a single test.
     */
    private static CloudStandIn cloud;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen this test built, newest first because open inserts at index 0.
     * forgetDevices walks this list to pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The lazy start keeps one server, and so one port, for the whole class. The preferences
        // and QvCore are still given that port on every setUp.
        if (cloud == null) {
            cloud = new CloudStandIn();
            cloud.start();
        }
        // Both the simulated devices and the app's static list are emptied, so a uid bound in an
        // earlier test is not refused here as already added.
        DeviceStandIn.clear();
        DeviceList.mList.clear();
        AppInfo.getInstance().setUsername("");
        SpUtil.getInstance().setAppServiceIp("127.0.0.1");
        SpUtil.getInstance().setAppServicePort(String.valueOf(cloud.getPort()));
        QvCore.getInstance().initParams(app, "127.0.0.1", cloud.getPort(), "YOUR_APP_ID", 2041, "", "", "");
        // Granted up front so the scanner and Wi-Fi screens find camera and location permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Later tests get no open screens, no devices, and no SDK listener that reaches this test's database. */
    @After
    public void forgetDevices() throws Exception {
        // Runs each screen through the rest of its lifecycle, so its own teardown code runs before
        // the next test starts.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        // Must come before DeviceStandIn.clear(), because after the clear all() would no longer
        // list the uids to drop from the SDK's queries.
        for (SimDevice sim : DeviceStandIn.all()) QvCore.getInstance().removeQuery(sim.getUid());
        DeviceStandIn.clear();
        // These private fields are reached by reflection. If either field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test of the class fails in
        // teardown.
        java.lang.reflect.Field listeners = QvOnlineDeviceHelper.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(QvOnlineDeviceHelper.getInstance())).clear();
        java.lang.reflect.Field initState = SdkManager.class.getDeclaredField("initState");
        initState.setAccessible(true);
        // Puts initState on the shared SdkManager instance back to false, so the next test does
        // not start with it left set.
        initState.set(SdkManager.getInstance(), false);
    }

    @AfterClass
    public static void tearDown() {
        if (cloud != null) cloud.stop();
        cloud = null;
    }

    /** Runs the main looper until the condition holds. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Polls for up to 40 s of wall-clock time. The condition is tested first, so one that
        // already holds returns at once without idling. Each round drains the main looper and
        // sleeps 50 ms so background threads can post their results. On timeout the assertion
        // fails with "timed out".
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, resume and visible. The controller goes
        // to index 0, so opened.get(0) is this screen.
        opened.add(0, Robolectric.buildActivity(cls, intent).setup());
        return cls.cast(opened.get(0).get());
    }

    /** Starts the activity that `from` started last, checking its class. */
    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // peekNextStartedActivity only looks, and getNextStartedActivity then takes the intent off
        // the queue. Robolectric does not launch started activities, so open builds the screen
        // from that same intent and its extras arrive.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static void click(Activity a, int id) {
        // Idles before the click so posted setup work has run, and after it so the click's posted
        // work is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without idling. The next click idles first, which covers any work the change
     * posted.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Null when no toast has been shown yet. Callers that chain startsWith test for null first.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for a while. */
    private static void idle(long millis) throws Exception {
        // Uses until with a clock-only condition, so posted handlers keep firing for the whole
        // span, unlike a plain sleep. until's 40 s limit still applies, so millis must stay below
        // it.
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** True when a TextView of the screen shows exactly this text. */
    private static boolean shows(View v, String text) {
        // Depth-first over the whole subtree with an exact match on the full text. Hidden views
        // count too.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The phone is on this Wi-Fi (as the system reports it). */
    public static void joinWifi(String ssid) {
        // Makes the WifiManager report a connection whose SSID is the given name. It is public and
        // static because DeviceManageTest calls it as well.
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static ScanResult scan(String ssid) {
        // Only SSID and a WPA2-PSK capability string are set; every other field keeps its default.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    private static android.graphics.Bitmap qr(String text) throws Exception {
        // Encodes the text as a 300x300 QR matrix and copies it pixel by pixel into an ARGB
        // bitmap: opaque black for a set module, opaque white otherwise. The scanner screen reads
        // that bitmap through CaptureActivity.CAMERA.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        }
        return b;
    }

    private void assertBoundAndListed(String uid, String name) throws Exception {
        // Only the database row is waited for. The cloud name, the cloud account and the in-memory
        // entry are asserted once, so they must already be in place when the row appears.
        until(() -> AppDatabase.getDevice(uid) != null);
        assertEquals(name, AppDatabase.getDevice(uid).getDeviceName());
        assertEquals(name, cloud.getDevice(uid).name);
        assertNotNull(cloud.accountOf(uid));
        assertNotNull(DeviceList.getDevice(uid));
    }

    /** The main screen's device list shows the device. */
    private void assertInMainList(Activity bindForm, String name) throws Exception {
        // The bind form's next start must be the main tab screen. The list there fills
        // asynchronously, so the test waits for the name to appear in its view tree.
        MainTabActivity main = next(bindForm, MainTabActivity.class);
        until(() -> shows(main.getWindow().getDecorView(), name));
    }

    @Test
    public void qrCodeForms() {
        // found is read by index below, so each of the five calls must report exactly once, and
        // before it returns; noFind records null.
        List<Object> found = new ArrayList<>();
        DeviceHelper.QrInfoCallBack collect = new DeviceHelper.QrInfoCallBack() {
            public void findDeviceAddInfo(DeviceAddInfo info) { found.add(info); }
            public void findDeviceShareInfo(DeviceShareInfo info) { found.add(info); }
            public void noFind() { found.add(null); }
        };
        // Five inputs: a JSON object with one-letter keys, a space-separated line, a share link
        // with query parameters, plain text and an empty string.
        DeviceHelper.dealWithQrInfo("{\"U\":\"UID0001234\",\"A\":\"Bell-1234\",\"C\":\"pass1234\",\"M\":\"DB1\",\"d\":\"a0\"}", collect);
        DeviceHelper.dealWithQrInfo("Bell-5678 UID0005678 code5678 DB2", collect);
        DeviceHelper.dealWithQrInfo("https://share.example/s?DeviceId=UID0009999&OemId=G0041&InviteCode=77", collect);
        DeviceHelper.dealWithQrInfo("hello world", collect);
        DeviceHelper.dealWithQrInfo("", collect);

        DeviceAddInfo v2 = (DeviceAddInfo) found.get(0);
        assertEquals("UID0001234", v2.getUid());
        assertEquals("Bell-1234", v2.getApName());
        assertEquals("pass1234", v2.getAuthCode());
        assertEquals(20, v2.getDeviceConfigInfo().getConfigDefault());
        DeviceAddInfo v1 = (DeviceAddInfo) found.get(1);
        assertEquals("Bell-5678", v1.getApName());
        assertEquals("UID0005678", v1.getUid());
        assertEquals("code5678", v1.getAuthCode());
        DeviceShareInfo share = (DeviceShareInfo) found.get(2);
        // The share link's DeviceId and InviteCode come back as the uid and the share code.
        assertEquals("UID0009999", share.getUid());
        assertEquals("77", share.getShareCode());
        assertNull(found.get(3));
        assertNull(found.get(4));
    }

    @Test
    public void bindFormChecksItsFields() throws Exception {
        DeviceStandIn.add("UIDBOUND01", "pw000001");
        cloud.addDevice("UIDBOUND01", "pw000001", true);
        DADeviceBindActivity form = open(DADeviceBindActivity.class,
                new Intent(app, DADeviceBindActivity.class).putExtra("intent_device_bind_type", 1));
        // The empty-name and empty-uid toasts are asserted right after the click with no waiting,
        // so these checks finish within the click's looper idle. The name is checked before the
        // uid.
        type(form, R.id.et_device_name, "");
        click(form, R.id.bt_confirm);
        assertEquals(app.getString(R.string.key_device_name_empty_hint), toast());
        type(form, R.id.et_device_name, "Front");
        click(form, R.id.bt_confirm);
        assertEquals(app.getString(R.string.key_uid_empty_hint), toast());

        // UIDNEVER03's simulated device is offline. The bind answer arrives asynchronously as the
        // offline text followed by " : " and more text, hence until.
        DeviceStandIn.add("UIDNEVER03", "pw000003").setOnline(false);
        cloud.addDevice("UIDNEVER03", "pw000003", false);
        type(form, R.id.et_uid, "UIDNEVER03");
        type(form, R.id.et_device_password, "pw000003");
        click(form, R.id.bt_confirm);
        until(() -> toast() != null && toast().startsWith(app.getString(R.string.key_device_offline) + " : "));
        // Right uid with a wrong password gives the password-incorrect toast. The right password
        // then binds the device under the name "Front".
        type(form, R.id.et_uid, "UIDBOUND01");
        type(form, R.id.et_device_password, "wrong-pw");
        click(form, R.id.bt_confirm);
        until(() -> app.getString(R.string.key_password_incorrect).equals(toast()));
        type(form, R.id.et_device_password, "pw000001");
        click(form, R.id.bt_confirm);
        assertBoundAndListed("UIDBOUND01", "Front");

        // Once "Front" is taken, a new uid with that name is refused. The bound uid under the new
        // name "Back" is then refused as already added. Both toasts are asserted without waiting.
        type(form, R.id.et_uid, "UIDOTHER02");
        click(form, R.id.bt_confirm);
        assertEquals(app.getString(R.string.key_device_name_exist_hint), toast());
        type(form, R.id.et_uid, "UIDBOUND01");
        type(form, R.id.et_device_name, "Back");
        click(form, R.id.bt_confirm);
        assertEquals(app.getString(R.string.key_uid_exist_hint), toast());
    }

    /** A3: an online device found on the LAN is bound with a free account and shows in the main list. */
    @Test
    public void onlineDeviceFromTheLanList() throws Exception {
        DeviceStandIn.add("UIDLAN0042", "lanpass42");
        cloud.addDevice("UIDLAN0042", "lanpass42", true);
        DAOnlineTypeChooseActivity choose = open(DAOnlineTypeChooseActivity.class, new Intent());
        click(choose, R.id.bt_add_online);
        Activity list = next(choose, com.taltalia.ubell.device.add.view.DAOnlineDeviceListActivity.class);
        ListView devices = list.findViewById(R.id.lv_devices);
        until(() -> devices.getAdapter().getCount() == 1);
        shadowOf(devices).performItemClick(0);

        DADeviceBindActivity form = next(list, DADeviceBindActivity.class);
        // The uid comes prefilled from the list row; the password and name must still be typed.
        assertEquals("UIDLAN0042", ((EditText) form.findViewById(R.id.et_uid)).getText().toString());
        type(form, R.id.et_device_password, "lanpass42");
        type(form, R.id.et_device_name, "Porch");
        click(form, R.id.bt_confirm);
        assertBoundAndListed("UIDLAN0042", "Porch");
        assertInMainList(form, "Porch");
    }

    /** A1: QR code, the device's access point, the router from the list, Wi-Fi sent, online, bound. */
    @Test
    public void newDeviceByQrCodeThroughItsAccessPoint() throws Exception {
        SimDevice sim = DeviceStandIn.add("UIDNEW5678", "newpass56");
        sim.setApMode(true); // reached only on its access point
        sim.setInLan(false);
        cloud.addDevice("UIDNEW5678", "newpass56", true);
        DeviceStandIn.add("UIDHOME0001", "home1234"); // a doorbell already on the home network
        // Location and Wi-Fi are on, and the scan lists the home network and the device's access
        // point. The phone starts out on HomeNet.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(scan("HomeNet"), scan("Bell-5678")));
        joinWifi("HomeNet");

        // The scanner reads its frame from the static CAMERA bitmap. It is cleared once the intro
        // screen is reached, so a later scanner in the run does not decode this code.
        CaptureActivity.CAMERA = qr("{\"U\":\"UIDNEW5678\",\"C\":\"newpass56\",\"M\":\"DB\",\"d\":\"a1\"}");
        DACaptureActivity scanner = open(DACaptureActivity.class,
                new Intent(app, DACaptureActivity.class).putExtra("scan_mode", 1));
        DANewProduceIntroduceActivity intro = next(scanner, DANewProduceIntroduceActivity.class);
        CaptureActivity.CAMERA = null;
        // Continue registers a network callback. Robolectric joins no network, so the test
        // switches the reported SSID to the access point itself and calls onAvailable on every
        // registered callback.
        click(intro, R.id.bt_continue);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        until(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty());
        joinWifi("Bell-5678");
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(ShadowNetwork.newInstance(7));
        }

        DARouterInfoActivity router = next(intro, DARouterInfoActivity.class);
        // The router screen starts the Wi-Fi list for a result with switch_phone_wifi set to 2.
        // getNextStartedActivity then takes that same start off the plain queue, so next(router,
        // …) later sees DAWifiSetActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(router).getNextStartedActivityForResult();
        assertEquals(2, pick.intent.getIntExtra("switch_phone_wifi", 0));
        shadowOf(router).getNextStartedActivity();
        Activity wifiList = open(com.taltalia.ubell.device.manage.view.DMWifiListActivity.class, pick.intent);
        ListView networks = wifiList.findViewById(R.id.lv_devices);
        // Both scan results must be listed before row 0 is clicked. The list's result is handed
        // back to the router screen by hand, and the router then shows HomeNet.
        until(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 2);
        shadowOf(networks).performItemClick(0);
        shadowOf(router).receiveResult(pick.intent, shadowOf(wifiList).getResultCode(), shadowOf(wifiList).getResultIntent());
        until(() -> "HomeNet".equals(text(router, R.id.et_wifi_name)));
        type(router, R.id.et_password, "router-pass");
        click(router, R.id.bt_next);

        DAWifiSetActivity setting = next(router, DAWifiSetActivity.class);
        // tv_net_error must be invisible as soon as the screen opens.
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.tv_net_error).getVisibility());
        // The Wi-Fi details reach the device in the background. The SSID is waited for, and the
        // password is then checked once.
        until(() -> "HomeNet".equals(sim.getSsid()));
        assertEquals("router-pass", sim.getWifiPassword());
        sim.setOnline(false); // the device restarts onto the router
        // Keeps the looper running for 9 s while the device is offline, well under until's 40 s
        // limit.
        idle(9000);
        sim.setOnline(true);
        DADeviceBindActivity form = next(setting, DADeviceBindActivity.class);
        // Confirm is clicked with nothing typed, so the bound name "Taba1" comes from what the
        // form already holds.
        click(form, R.id.bt_confirm);
        assertBoundAndListed("UIDNEW5678", "Taba1");
        assertInMainList(form, "Taba1");
    }

    /** A2: the Wi-Fi goes out as sound until the device comes online. */
    @Test
    public void wifiBySoundWave() throws Exception {
        // The device starts offline. The router screen later fills its name field from the HomeNet
        // connection.
        SimDevice sim = DeviceStandIn.add("UIDVOICE77", "vpass777");
        sim.setOnline(false);
        joinWifi("HomeNet");
        DAAddTypeActivity type = open(DAAddTypeActivity.class, new Intent(app, DAAddTypeActivity.class)
                .putExtra("device_add_info", new DeviceAddInfo("UIDVOICE77", "vpass777", null)));
        click(type, R.id.bt_add_voice);
        DARouterInfoActivity router = next(type, DARouterInfoActivity.class);
        until(() -> "HomeNet".equals(text(router, R.id.et_wifi_name)));
        type(router, R.id.et_password, "router-pass");
        click(router, R.id.bt_next);

        android.media.AudioManager audio = app.getSystemService(android.media.AudioManager.class);
        // Music volume is set to 1 before the voice screen opens, and that screen must then show
        // the volume hint.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 1, 0);
        DAVoiceSetActivity voice = next(router, DAVoiceSetActivity.class);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_volume_hint).getVisibility());
        assertEquals(app.getString(R.string.key_device_config_status_send_data), text(voice, R.id.tv_status));
        // Waits until the SDK has an online status for the uid and that status reads 0.
        until(() -> QvOnlineDeviceHelper.getInstance().getOnlineStatus("UIDVOICE77") != null
                && QvOnlineDeviceHelper.getInstance().getOnlineStatus("UIDVOICE77").getStatus() == 0);
        // not online within 150 s: the screen ends on Failed | Retry, and Retry sends again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(151));
        // idleFor moved the looper's clock 151 s at once, past the 150 s limit, so the failed
        // state shows without real waiting.
        assertTrue(text(voice, R.id.tv_status).endsWith(app.getString(R.string.key_fail)));
        assertEquals(app.getString(R.string.key_retry), text(voice, R.id.bt_next));
        // Retry resends. Looper time runs for 2.5 s before the device comes online, and the status
        // text is then waited for.
        click(voice, R.id.bt_next);
        idle(2500);
        sim.setOnline(true); // the device heard it and joined the router
        until(() -> text(voice, R.id.tv_status).contains(app.getString(R.string.key_device_add_wait_device_online)));
        next(voice, DADeviceBindActivity.class);
    }

    /** A4: the two type choosers. */
    @Test
    public void typeChoosersLeadOn() throws Exception {
        DANewTypeChooseActivity chooser = open(DANewTypeChooseActivity.class, new Intent());
        click(chooser, R.id.bt_add_new);
        // The scanner start is checked without opening it. Taking the intent off the queue lets
        // next() see the later add_online start.
        Intent scan = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DACaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("scan_mode", 0));
        click(chooser, R.id.bt_add_online);
        next(chooser, DAOnlineTypeChooseActivity.class);

        DANewProduceChooseActivity product = open(DANewProduceChooseActivity.class, new Intent()
                .putExtra("device_add_info", new DeviceAddInfo("UIDTYPE001", "pw", null)));
        // The 7410 type leads to an intro that shows the reset list and the doorbell reset note
        // and hides bt_confirm.
        click(product, R.id.ll_type_7410);
        DANewProduceIntroduceActivity intro = next(product, DANewProduceIntroduceActivity.class);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.lv_device_reset).getVisibility());
        assertEquals(app.getString(R.string.key_device_reset_hint_doorbell), text(intro, R.id.tv_note));
        assertEquals(View.GONE, intro.findViewById(R.id.bt_confirm).getVisibility());
    }
}
