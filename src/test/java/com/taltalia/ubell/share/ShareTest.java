/*
 * Robolectric tests for device sharing. The first test drives the direct-share screen and the
 * invitation manager in a logged-in session, and checks the invitation list after each UI action.
 * The second feeds strings to DeviceHelper.getShareInfo and checks which ones it accepts. The
 * first test must call AppRun.prepare and SdkManager init before anything else. Its QR check
 * decodes the shown bitmap back to text, so the code image and the shown link must match exactly.
 */
package com.taltalia.ubell.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.ubell.AppRun;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.model.MainDeviceListModel;
import com.taltalia.ubell.publico.common.AppConfig;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.share.model.ShareManageModel;
import com.taltalia.ubell.share.view.ShareDeviceActivity;
import com.taltalia.ubell.share.view.ShareManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;


/** Sharing a device by link, QR code and invitations; reading share links. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Copies the bitmap's ARGB pixels into one array, row by row with the width as stride. ZXing
     * then turns them into luminance, binarizes them and reads the code. PURE_BARCODE tells the
     * reader the image holds only an upright code, which fits a generated QR view. A bitmap with
     * no readable code makes decode throw, and that fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static List<DeviceShareInfo> invitations() {
        // Builds a new ShareManageModel on each call and blocks for its first emission, so every
        // polled condition below re-queries instead of reusing an earlier list.
        return new ShareManageModel().getShareInfoList(AppRun.UID).blockingFirst().getObject();
    }

    @Test
    public void shareByLinkAndManageInvitations() throws Exception {
        AppRun.prepare();
        SdkManager.getInstance().init();
        // Later steps read the device from DeviceList, so nothing may run until login has
        // succeeded and the device for AppRun.UID is listed.
        AppRun.until("login and device list", () -> AppVariates.isLoginSuccess && DeviceList.getDevice(AppRun.UID) != null);
        // a doorbell's abilities: video, motion, record, unlock, call, no-login share
        DeviceList.getDevice(AppRun.UID).setTransparentBasedata(QvBase64.encode(new byte[]{0, 4, 0x01, 0x05, 0x21, 0x08}));
        Context app = RuntimeEnvironment.getApplication();

        // Direct share as the device list starts it: the cloud's link with the device, as text and QR code
        String link = new MainDeviceListModel(app).getShareLink().blockingFirst().getObject();
        // The cloud's link reaches the screen through intent_url. The check after it needs the
        // shown URL to start with that link and to carry the uid as a DeviceId parameter.
        ShareDeviceActivity share = Robolectric.buildActivity(ShareDeviceActivity.class, new Intent(app, ShareDeviceActivity.class)
                .putExtra("intent_device_uid", AppRun.UID).putExtra("intent_url", link)).setup().get();
        String url = ((TextView) share.findViewById(R.id.tv_url)).getText().toString();
        assertTrue(url, url.startsWith(link) && url.contains("DeviceId=" + AppRun.UID));
        // The QR image must decode to exactly the shown text, so the two views cannot show
        // different links.
        assertEquals(url, decode(((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap()));

        // Invitations: add one with the suggested name and powers, take the alarm off, delete it
        ShareManageActivity manage = Robolectric.buildActivity(ShareManageActivity.class, new Intent(app, ShareManageActivity.class)
                .putExtra("intent_device_uid", AppRun.UID).putExtra("intent_url", "")).setup().get();
        // The title bar's right button opens the add dialog. Saving it untouched keeps the
        // suggested name Share1 and the suggested preview, alarm, unlock and playback permissions.
        manage.mTitlebar.getRightImageButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();
        // Saving is asynchronous, so the list is polled until it holds exactly one invitation. An
        // invitation left over from an earlier run would keep the size above one and the wait
        // would not be met.
        AppRun.until("invitation in the cloud", () -> invitations().size() == 1);
        DeviceShareInfo made = invitations().get(0);
        assertEquals("Share1", made.getName());
        assertTrue(made.getPermissionPreview() && made.getPermissionAlarm() && made.getPermissionUnlock() && made.getPermissionPlayback());
        RecyclerView rows = manage.findViewById(R.id.rv_main);
        // The adapter fills after its own load, so the test waits for the row before it clicks the
        // row's edit icon.
        AppRun.until("row", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Clicking the alarm icon turns off that one permission. The checks after the save confirm
        // that only it changed, and that unlock and the name stayed.
        edit.findViewById(R.id.iv_alarm).performClick();
        edit.findViewById(R.id.bt_save).performClick();
        AppRun.until("alarm taken off", () -> !invitations().get(0).getPermissionAlarm());
        assertTrue(invitations().get(0).getPermissionUnlock());
        assertEquals("Share1", invitations().get(0).getName());
        rows.getChildAt(0).findViewById(R.id.iv_close).performClick();
        // The delete icon only asks for confirmation; the invitation goes only after the dialog's
        // yes button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        AppRun.until("invitation deleted", () -> invitations().isEmpty());
    }

    @Test
    public void shareLinkParsing() {
        // The full invite URL's query parameters map to the share code, owner id and uid.
        // From=QrInvite becomes DeviceShareInfo.FROM_QR_INVITE.
        DeviceShareInfo info = DeviceHelper.getShareInfo(
                "http://127.0.0.1/share/invite?InviteCode=c0de&OwnerId=7&OemId=G0000&DeviceId=UID1&From=QrInvite&AppId=2041");
        assertEquals("c0de", info.getShareCode());
        assertEquals("7", info.getOwnerId());
        assertEquals("UID1", info.getUid());
        assertEquals(DeviceShareInfo.FROM_QR_INVITE, info.getFrom());
        // without an invite code (a direct share); the OEM id of the app's server
        info = DeviceHelper.getShareInfo("OwnerId=7&OemId=" + AppConfig.OEM_ID + "&DeviceId=UID1");
        assertEquals("UID1", info.getUid());
        // With no InviteCode parameter the share code is null, not an empty string.
        assertNull(info.getShareCode());
        // another maker's link, one with part of an OEM id, or no device
        assertNull(DeviceHelper.getShareInfo("OwnerId=7&OemId=G0077&DeviceId=UID1"));
        // Part of an OEM id gives null just like a foreign one, so the OEM id must match whole.
        assertNull(DeviceHelper.getShareInfo("OwnerId=7&OemId=G004&DeviceId=UID1"));
        // A matching OEM id with no DeviceId still gives null, so the device id is required.
        assertNull(DeviceHelper.getShareInfo("http://127.0.0.1/share/invite?OwnerId=7&OemId=G0000"));
        // Parameters joined by a space instead of & also give null.
        assertNull(DeviceHelper.getShareInfo("DeviceId=UID1 OemId=G0000"));
    }
}
