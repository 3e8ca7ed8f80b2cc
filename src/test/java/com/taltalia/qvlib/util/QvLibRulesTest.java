package com.taltalia.qvlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = QvBaseApp.class)
public class QvLibRulesTest {

    @Test
    public void base64xAndAesOutputFitFileNames() {
        // DeviceHelper splits "<ms>_OSD<b64x>.jpg" on '_', '/' and the last '.'.
        Random random = new Random(1);
        for (int i = 0; i < 200; i++) {
            byte[] data = new byte[1 + random.nextInt(40)];
            random.nextBytes(data);
            String text = QvBase64x.encode(data);
            assertFalse(text, text.contains("/") || text.contains("_") || text.contains("."));
            assertEquals(new String(data, java.nio.charset.StandardCharsets.ISO_8859_1),
                    new String(QvBase64x.decode(text), java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        // Thumbnails are named encodeWithAes(uid) + ".jpg".
        String name = QvEncryptKeyStoreUtil.encodeWithAes("UID-0001/a.b");
        assertTrue(name, name.matches("[A-Za-z0-9_-]+"));
        assertNotEquals(name, QvEncryptKeyStoreUtil.encodeWithAes("UID-0002/a.b"));
        // SpUtil finds a saved Wi-Fi password again only if the encrypted key is the same each time.
        SpUtil.getInstance().setSsidInfo("Home", "secret");
        assertEquals("secret", SpUtil.getInstance().getSsidInfo("Home"));
        SpUtil.getInstance().removeSsidInfo("Home");
        assertEquals("", SpUtil.getInstance().getSsidInfo("Home"));
    }

    @Test
    public void clickFilterWindow() {
        QvClickFilter filter = new QvClickFilter(500);
        assertFalse(filter.filter());
        assertTrue(filter.filter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(filter.filter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(filter.filter());
        filter.resetLastClickTime();
        assertFalse(filter.filter());
    }

    @Test
    public void permissionResults() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        QvPermissionUtils.RequestPermission callback = new QvPermissionUtils.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                outcomes.add("denied " + permissions);
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
                outcomes.add("never " + permissions);
            }
        };
        String camera = Manifest.permission.CAMERA;
        // denied, rationale to show: plain failure; denied without rationale: never ask again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        answer(activity, callback, -1);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        answer(activity, callback, -1);
        answer(activity, callback, 0);
        // granted already: no request, success at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        QvPermissionUtils.launchCamera(activity, callback);
        assertEquals(List.of("denied [" + camera + "]", "never [" + camera + "]", "success", "success"), outcomes);
    }

    private static void answer(FragmentActivity activity, QvPermissionUtils.RequestPermission callback, int grant) {
        QvPermissionUtils.launchCamera(activity, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // what Activity.dispatchRequestPermissionsResult does before handing the answer on
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsDialogStaysUpForRetry() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        QvPermissionUtils.init(android.R.string.dialog_alert_title, android.R.string.unknownName,
                android.R.string.ok, android.R.string.cancel, android.R.string.yes);
        int[] retries = {0};
        AlertDialog dialog = QvPermissionUtils.showSettingDialog2(activity, () -> retries[0]++);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, retries[0]);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // a screen's SimpleRequestPermission shows the dialog on refusal
        new QvPermissionUtils.SimpleRequestPermission(activity) {
            @Override
            public void onRequestPermissionSuccess() {
            }
        }.onRequestPermissionFailureWithNeverAskAgain(List.of(Manifest.permission.CAMERA));
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wifiSsidWithoutQuotes() {
        assertEquals("Dev_AP", QvWifiUtil.GetRealSsid("\"Dev_AP\""));
        assertEquals("Dev_AP", QvWifiUtil.GetRealSsid("Dev_AP"));
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Dev_AP");
        shadowOf(wm).setConnectionInfo(info);
        assertEquals("Dev_AP", QvNetUtil.getCurrentWifiName());
        shadowOf(info).setSSID(WifiManager.UNKNOWN_SSID);
        assertEquals("", QvNetUtil.getCurrentWifiName(app));
    }

    @Test
    public void dateFormats() {
        assertEquals("1970-01-01 00:01:00", QvDateUtil.getUtcDateToString(60000));
        assertEquals(60000, QvDateUtil.getStringToUtcDate("1970-01-01 00:01:00"));
        assertEquals(0, QvDateUtil.getStringToUtcDate(""));
        assertEquals("00:59", QvDateUtil.secToTime(59));
        assertEquals("01:01:01", QvDateUtil.secToTime(3661));
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        try {
            // The device time zone label is built from the offset in seconds.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("gmt+05:30", TimeZone.getCurrentTimeZone());
            assertEquals(QvDateUtil.getStringToUtcDate("1970-01-02 00:00:00") - 19800000L,
                    QvDateUtil.getStringToDate("1970-01-02 00:00:00"));
        } finally {
            java.util.TimeZone.setDefault(saved);
        }
    }
}
