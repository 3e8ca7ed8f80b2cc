/*
 * Runs share acceptance against CloudStandIn from a fresh install. The owner's side goes over
 * plain HTTP: post logs in the owner account and creates a share. invitationLink turns that reply
 * into the link DeviceHelper.generateShareUrl builds for the owner's app. The link then reaches
 * the app in two ways. The first is a QR image read by the add-device scanner. The second is
 * clipboard text read when MainTabActivity starts, and the test follows it to a saved device with
 * the granted powers.
 */
package com.taltalia.ubell.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.CaptureActivity;
import com.taltalia.ubell.AppRun;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.view.DACaptureActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.AppConfig;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.DevicePermissionInfo;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.ImageUtil;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.share.view.ShareBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.cloud.CloudStandIn;

/** Accepting a device shared by its owner, from a scanned QR code or a copied link, on a phone nobody is signed in to. */
@RunWith(RobolectricTestRunner.class)
public class ShareAcceptTest {

    /**
     * Posts JSON to the cloud's port on localhost and adds the Session header only when a session
     * is given; it returns the content object of the JSON reply, and the try block closes the
     * response once the body is read.
     */
    private static JsonObject post(String path, String body, String session) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + AppRun.cloud().getPort() + path)
                .post(RequestBody.create(MediaType.get("application/json"), body));
        if (session != null) request.header("Session", session);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("content");
        }
    }

    /** An invitation of the example device, as its owner's app shows it (ShareDevicePresenter). */
    private static String invitationLink(String powers) throws Exception {
        // Each call logs the owner in again and creates a new share, so the two links in the test
        // carry their own codes.
        JsonObject owner = post("/user/login", "{\"name\":\"demo\",\"password\":\"demo1234\"}", null);
        JsonObject made = post("/share/create", "{\"uid\":\"" + AppRun.UID + "\",\"name\":\"Share1\",\"powers\":\"" + powers + "\"}",
                owner.get("session").getAsString());
        // invitePage, the share code, the owner's id, the share OEM id and the device uid go into
        // the DeviceShareInfo passed to generateShareUrl, with FROM_QR_INVITE as the source.
        DeviceShareInfo info = new DeviceShareInfo();
        info.setUrl(made.get("invitePage").getAsString());
        info.setShareCode(made.get("code").getAsString());
        info.setOwnerId(owner.get("id").getAsString());
        info.setOemId(AppConfig.SHARE_OEM_ID);
        info.setUid(AppRun.UID);
        return DeviceHelper.getInstance().generateShareUrl(info, DeviceShareInfo.FROM_QR_INVITE);
    }

    @Test
    public void acceptShareFromQrCodeOrCopiedLink() throws Exception {
        CloudStandIn cloud = AppRun.cloud();
        Context app = RuntimeEnvironment.getApplication();
        // a phone with nobody signed in and no device, its server set to the cloud stand-in
        SpUtil.getInstance().setAppServiceIp("127.0.0.1");
        SpUtil.getInstance().setAppServicePort(String.valueOf(cloud.getPort()));
        SdkManager.getInstance().init();
        AppRun.until("start", () -> AppVariates.isLoginSuccess);

        // The owner's QR code scanned in the add-device scanner
        String scanned = invitationLink("1,4");
        // The QR image of the link, 300 by 300, is placed in CaptureActivity.CAMERA, and the
        // scanner started next is expected to read it.
        CaptureActivity.CAMERA = ImageUtil.createQRImage(scanned, 300, 300);
        Robolectric.buildActivity(DACaptureActivity.class, new Intent(app, DACaptureActivity.class)
                .putExtra(DACaptureActivity.SCAN_MODE, 1)).setup();
        ShareBindActivity bind = AppRun.next(ShareBindActivity.class);
        // The code shown on the bind screen must be the link's InviteCode value.
        assertTrue(scanned.contains("InviteCode=" + ((TextView) bind.findViewById(R.id.tv_code)).getText()));
        // Finishing this bind screen keeps it from being taken for the one opened from the
        // clipboard.
        bind.finish();

        // A copied link, shared for unlock alone, is found when the main screen comes up, and
        // accepted as a free user
        String copied = invitationLink("1001");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, copied));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        bind = AppRun.next(ShareBindActivity.class);
        assertTrue(copied.contains("InviteCode=" + ((TextView) bind.findViewById(R.id.tv_code)).getText()));
        // After reading the link, the app leaves a single space on the clipboard in its place.
        assertEquals(" ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((EditText) bind.findViewById(R.id.et_name)).setText("Gate");
        bind.findViewById(R.id.bt_accept).performClick();
        // Accepting saves the device under the name typed in; AppRun.until is used to wait for
        // AppDatabase to hold it.
        AppRun.until("shared device saved", () -> AppDatabase.getDevice(AppRun.UID) != null);
        assertEquals("Gate", AppDatabase.getDevice(AppRun.UID).getDeviceName());
        // The cloud must now record the share as given to the account the app signed in with.
        assertTrue(cloud.isSharedTo(AppRun.UID, AppInfo.getInstance().getUsername()));
        // The main screen it returns to lists the device with its powers
        AppRun.next(MainTabActivity.class);
        // The device's permission string is read only once DeviceList has the device and the
        // string is not empty; only then are its powers checked.
        AppRun.until("device listed", () -> DeviceList.getDevice(AppRun.UID) != null
                && !DeviceList.getDevice(AppRun.UID).getPermission().isEmpty());
        DevicePermissionInfo permission = DeviceList.getDevice(AppRun.UID).getDevicePermissionInfo();
        assertTrue(permission.allowUnlock());
        assertFalse(permission.allowPreview());
    }
}
