package com.taltalia.ubell.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.DeviceAddTest;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.device.add.view.DARouterInfoActivity;
import com.taltalia.ubell.device.add.view.DAWifiSetActivity;
import com.taltalia.ubell.device.manage.view.DMConfigActivity;
import com.taltalia.ubell.device.manage.view.DMDeviceInfoEditActivity;
import com.taltalia.ubell.device.manage.view.DMPasswordModifyActivity;
import com.taltalia.ubell.device.manage.view.DMUpgradeActivity;
import com.taltalia.ubell.device.manage.view.DMWifiListActivity;
import com.taltalia.ubell.device.manage.view.DMWifiSetActivity;
import com.taltalia.ubell.device.manage.view.DeviceAddUnlockQrCodeActivity;
import com.taltalia.ubell.device.manage.view.DeviceThumbnailSettingActivity;
import com.taltalia.ubell.device.manage.view.DeviceUnlockQrCodeActivity;
import com.taltalia.ubell.device.manage.view.DeviceUnlockQrCodeDetailActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.UnlockQrCodeList;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.SpUtil;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;
import standin.device.DeviceStandIn;
import standin.device.SimDevice;

/** Managing a device: each job from DMConfigActivity, opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
    /**
     * The device's uid and factory auth code. Tests expect AUTH back wherever the factory code
     * should still be in use.
     */
    private static final String UID = "MANAGE00001";
    private static final String AUTH = "admin123";
    /**
     * Created on the first setUp and kept for the class, so every setUp's addDevice runs against
     * the same server.
     */
    private static CloudStandIn cloud;
    /**
     * A new simulated device from DeviceStandIn.add in each setUp. Tests change its mode, online
     * state and accounts and read back what the app sent it.
     */
    private SimDevice sim;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (cloud == null) {
            cloud = new CloudStandIn();
            cloud.start();
        }
        // a doorbell with every ability bit set, as the cloud reports it
        cloud.addDevice(UID, AUTH, true).transparentBasedata = QvBase64.encode(new byte[]{1, 14, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        sim = DeviceStandIn.add(UID, AUTH);
        DeviceList.mList.clear(); // a fresh app process
        SpUtil.getInstance().setAppServiceIp("127.0.0.1");
        SpUtil.getInstance().setAppServicePort(String.valueOf(cloud.getPort()));
        // The SDK is initialised before the bind, which goes through it.
        SdkManager.getInstance().init();
        AppInfo.getInstance().setUsername(""); // no account yet: the first bind registers one and logs in
        // blockingFirst waits for the bind's first emission, so DeviceList holds the device when
        // the next line reads it.
        DeviceHelper.getInstance().bindDevice(new DeviceAddInfo(UID, AUTH, "Front door"), false).blockingFirst();
        Device device = DeviceList.getDevice(UID);
        DeviceList.updateDeviceInfo(device, false); // the device list's sync: an own device has every permission
        // the device learns its dynamic password from the cloud
        sim.setAccount("adminapp", device.getPassword());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy(); // their pollers stop
        DeviceStandIn.clear();
    }

    /**
     * Waits up to 20 s. Each round advances the looper's clock 100 ms with idleFor, so delayed
     * posts fire, then sleeps 20 ms. The condition is tested first. A timeout names what was
     * awaited and the latest toast. An interrupted sleep is rethrown unchecked, so callers and the
     * lambdas around them need no throws clause.
     */
    private static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " (last message: " + ShadowToast.getTextOfLatestToast() + ")");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Collects the text of every visible TextView in the subtree, buttons included, each followed
     * by " | ". A hidden view hides its whole subtree. For example, a visible layout holding
     * "Name" and "Front door" gives "Name | Front door | ".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Builds the screen; tearDown destroys it. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen to visible. The controller goes first in opened, and tearDown
        // destroys screens in that order.
        opened.add(0, Robolectric.buildActivity(cls, intent).setup());
        return cls.cast(opened.get(0).get());
    }

    /**
     * Carries only intent_device_uid, the single extra the settings screen is given here.
     */
    private DMConfigActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMConfigActivity.class);
        intent.putExtra("intent_device_uid", UID);
        return open(DMConfigActivity.class, intent);
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // The label is the expected class's simple name, so a timeout names the screen that never
        // started.
        until(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Idles only after the click. Work posted before it is drained together with the click's own.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses the R.id.yes view of the latest dialog, which must therefore use the app's own
     * dialog layout.
     */
    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Never null: with no toast yet it returns the text "null", which no resource string
        // equals.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void settingsShowTheDeviceAndChangeIt() {
        DMConfigActivity config = openSettings();
        Device device = DeviceList.getDevice(UID);
        // Waits until the shared Device object has a current version, which the open settings
        // screen loads in the background.
        until("device info", () -> device.getCurrentVersion() != null);
        assertTrue(shown(config).contains("Front door"));
        // frame rate on the device
        click(config, R.id.ll_fps);
        ListView fps = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        // Picks position 1 of the dialog's list. The next line expects that choice to become 10
        // fps on the simulated device.
        fps.performItemClick(null, 1, 1);
        until("frame rate on the device", () -> sim.getFps() == 10);
        // call push switch in the cloud
        click(config, R.id.ll_ring_alert);
        // Waits for the cloud record to get push settings at all, then expects key "19" under
        // "status" to be true.
        until("push settings in the cloud", () -> cloud.getDevice(UID).pushSettings != null);
        assertTrue(cloud.getDevice(UID).pushSettings.getAsJsonObject("status").get("19").getAsBoolean());
        // time sync: the device takes the phone's time zone
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is UTC+9, so the time zone string sent to the device contains "09". The finally
        // block restores the JVM default so later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            click(config, R.id.bt_syn_time);
            until("time zone on the device", () -> sim.getTimeZone().contains("09"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // PIN unlock: a new device unlocks without it; turned on with a tap, off only with the right PIN
        assertEquals(R.drawable.btn_switch_off, pinSwitch(config));
        click(config, R.id.ll_pin_to_unlock);
        assertEquals(R.drawable.btn_switch_on, pinSwitch(config));
        click(config, R.id.ll_pin_to_unlock);
        // pin() does not idle, so until drives the looper while the device answers. 000000 is
        // refused with the incorrect-password toast; 123456 then turns the switch off.
        pin("000000");
        until("refused", () -> str(R.string.key_password_incorrect).equals(toast()));
        click(config, R.id.ll_pin_to_unlock);
        pin("123456");
        until("switch off", () -> pinSwitch(config) == R.drawable.btn_switch_off);
        // delete: unbound in the cloud, back to the device list
        click(config, R.id.bt_del_device);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both: the cloud no longer maps the uid to an account, and the screen has
        // started something. That start must be MainTabActivity.
        until("unbind and return", () -> cloud.accountOf(UID) == null && shadowOf(config).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types into the dialog's edit field and presses yes without idling. Callers wait with until.
     */
    private static void pin(String pin) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText(pin);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    private static int pinSwitch(Activity activity) {
        // Robolectric's drawable shadow gives the resource id the image was loaded from, so the
        // switch state is compared as R.drawable ids. This only works while the ImageView's
        // drawable is set from a resource.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_pin_to_unlock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void renameInTheCloudAndNameRules() {
        // A second device named Garage is written straight to the database, so the rename form's
        // duplicate-name check has a name to hit.
        Device other = new Device();
        other.setCid("OTHER000001");
        other.setDeviceName("Garage");
        other.insert();
        DMConfigActivity config = openSettings();
        click(config, R.id.tv_device_name);
        DMDeviceInfoEditActivity edit = next(config, DMDeviceInfoEditActivity.class);
        // The first save is pressed with the name as loaded, and nothing is asserted for it. The
        // cloud name is then checked as still "Front door" after the refused names.
        edit.mTitlebar.getRightImageButton().performClick();
        // Each pair is an input and the toast expected for it: an empty name gives the empty hint,
        // and "Garage" gives the name-exists hint. Each is asserted right after the click.
        for (String[] rule : new String[][]{{"", str(R.string.key_device_name_empty_hint)},
                {"Garage", str(R.string.key_device_name_exist_hint)}}) {
            type(edit, R.id.et_device_name, rule[0]);
            edit.mTitlebar.getRightImageButton().performClick();
            assertEquals(rule[1], toast());
        }
        assertEquals("Front door", cloud.getDevice(UID).name);
        type(edit, R.id.et_device_name, "Back door");
        edit.mTitlebar.getRightImageButton().performClick();
        // The edit screen finishes once the rename is accepted, so isFinishing serves as the wait.
        until("renamed", edit::isFinishing);
        assertEquals("Back door", cloud.getDevice(UID).name);
        assertEquals("Back door", AppDatabase.getDevice(UID).getDeviceName());
    }

    /** Still on its factory auth code: the default-password form replaces admin and unlock passwords. */
    private void changeDefaultPasswords(DMConfigActivity config) {
        click(config, R.id.tv_modify_password);
        DMPasswordModifyActivity first = next(config, DMPasswordModifyActivity.class);
        // Type 3 is the form for a device still on its factory code, with admin and unlock pairs.
        assertEquals(3, first.getIntent().getIntExtra("intent_modify_type", -1));
        type(first, R.id.et_new_pass, "admin4567");
        type(first, R.id.et_confirm_pass, "admin4567");
        type(first, R.id.et_new_2, "unlock4567");
        type(first, R.id.et_confirm_2, "unlock4567");
        click(first, R.id.bt_save);
        // The device keeps both passwords in SimDevice.encode form. The admin password is checked
        // against account "adminapp2", and the unlock password by equality.
        until("both passwords on the device", () -> sim.checkAccount("adminapp2", SimDevice.encode("admin4567"))
                && SimDevice.encode("unlock4567").equals(sim.getUnlockPassword()));
        until("first change done", first::isFinishing);
        assertEquals(str(R.string.key_password_modify_success), toast());
        // The local Device keeps the plain values, not the encoded ones.
        assertEquals("admin4567", DeviceList.getDevice(UID).getAuthCode());
        assertEquals("unlock4567", DeviceList.getDevice(UID).getUnlockPassword());
    }

    @Test
    public void adminPasswordChangesOnTheDevice() {
        DMConfigActivity config = openSettings();
        changeDefaultPasswords(config);
        // no longer the default: the form asks for the old password
        ShadowToast.reset();
        click(config, R.id.tv_modify_password);
        DMPasswordModifyActivity modify = next(config, DMPasswordModifyActivity.class);
        // Once the factory code is gone the form opens as type 0, with the old-password row
        // visible.
        assertEquals(0, modify.getIntent().getIntExtra("intent_modify_type", -1));
        assertEquals(View.VISIBLE, modify.findViewById(R.id.ll_old).getVisibility());
        type(modify, R.id.et_old_pass, "admin4567");
        type(modify, R.id.et_new_pass, "newpass123");
        type(modify, R.id.et_confirm_pass, "newpass123");
        click(modify, R.id.bt_save);
        until("new password on the device", () -> sim.checkAccount("adminapp2", SimDevice.encode("newpass123")));
        until("stored", () -> "newpass123".equals(DeviceList.getDevice(UID).getAuthCode()));
        // the device's new dynamic password comes at once, well before the 30 s fallback
        until("done", modify::isFinishing);
        assertEquals(str(R.string.key_password_modify_success), toast());
    }

    @Test
    public void passwordRules() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMPasswordModifyActivity.class)
                .putExtra("intent_device_uid", UID).putExtra("intent_modify_type", 0);
        // Built straight from the intent without open, so this screen is not added to opened.
        DMPasswordModifyActivity modify = Robolectric.buildActivity(DMPasswordModifyActivity.class, intent).setup().get();
        // Three cases in order: an empty old password, a mismatched confirmation, and a
        // 7-character new password. Each gives its own toast right after the click. The later
        // cases use AUTH as the old password so only the new-password check fails.
        for (String[] rule : new String[][]{{"", "abcdefgh", "abcdefgh", str(R.string.key_password_empty_hint)},
                {AUTH, "abcdefgh", "abcdefgx", str(R.string.key_password_do_no_match)},
                {AUTH, "abc1234", "abc1234", str(R.string.key_password_length_hint)}}) {
            type(modify, R.id.et_old_pass, rule[0]);
            type(modify, R.id.et_new_pass, rule[1]);
            type(modify, R.id.et_confirm_pass, rule[2]);
            click(modify, R.id.bt_save);
            assertEquals(rule[3], toast());
        }
        // replacing the default password: admin and unlock pairs, each must match
        intent.putExtra("intent_modify_type", 3);
        // Rebuilt after switching the extra to type 3. The admin pair matches and the unlock pair
        // differs in its last digit, so the mismatch toast shows and only the second confirm label
        // turns bg_red.
        modify = Robolectric.buildActivity(DMPasswordModifyActivity.class, intent).setup().get();
        type(modify, R.id.et_new_pass, "abcdefgh");
        type(modify, R.id.et_confirm_pass, "abcdefgh");
        type(modify, R.id.et_new_2, "12345678");
        type(modify, R.id.et_confirm_2, "12345670");
        click(modify, R.id.bt_save);
        assertEquals(str(R.string.key_password_do_no_match), toast());
        int red = modify.getResources().getColor(R.color.bg_red);
        assertEquals(red, ((TextView) modify.findViewById(R.id.tv_confirm_password_2)).getCurrentTextColor());
        assertFalse(red == ((TextView) modify.findViewById(R.id.tv_confirm_password)).getCurrentTextColor());
        // The refused save left the stored auth code at the factory value.
        assertEquals(AUTH, DeviceList.getDevice(UID).getAuthCode());
    }

    @Test
    public void firmwareUpgradeRunsToTheEnd() {
        DMConfigActivity config = openSettings();
        Device device = DeviceList.getDevice(UID);
        // Waits for the latest version, which the upgrade screen must then display.
        until("device info", () -> device.getLatestVersion() != null);
        click(config, R.id.ll_upgrade);
        DMUpgradeActivity upgrade = next(config, DMUpgradeActivity.class);
        assertTrue(shown(upgrade).contains(device.getLatestVersion()));
        click(upgrade, R.id.bt_upgrade);
        yes();
        // Waits until the upgrade status reads 5. The current version must then equal the
        // simulated device's, and the dialog must show the restart hint.
        until("upgraded", () -> device.getUpgradeStatus() == 5);
        assertEquals(sim.getVersion(), device.getCurrentVersion());
        assertEquals(str(R.string.key_upgrade_success_restart_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /**
     * Returns the first view in depth-first order that is an instance of type and, when text is
     * non-null, shows exactly that text. Hidden views count. A non-null text casts to TextView, so
     * type must then be TextView or a subclass.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailIsPickedCroppedAndStored() throws Exception {
        // Media and storage permissions are granted so the thumbnail screen can browse images
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An 800x600 PNG in the cache directory serves as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "door.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DMConfigActivity config = openSettings();
        click(config, R.id.tv_select_thumb);
        DeviceThumbnailSettingActivity thumb = next(config, DeviceThumbnailSettingActivity.class);
        // a crop given up leaves no empty thumbnail behind
        click(thumb, R.id.bt_browse);
        until("picker", () -> shadowOf(thumb).peekNextStartedActivityForResult() != null);
        // First pass: the picker returns the file, then the crop it starts comes back cancelled.
        // No thumbnail file may exist afterwards.
        shadowOf(thumb).receiveResult(shadowOf(thumb).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(thumb).receiveResult(shadowOf(thumb).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(new File(AppVariates.deviceThumbnailDir, UID + ".jpg").exists());
        click(thumb, R.id.bt_browse);
        until("picker", () -> shadowOf(thumb).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(thumb).getNextStartedActivityForResult();
        shadowOf(thumb).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(thumb).getNextStartedActivityForResult();
        // The cropper is only built and set up, and the result it holds is handed back to the
        // thumbnail screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(thumb).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap stored;
        try (FileInputStream in = new FileInputStream(new File(AppVariates.deviceThumbnailDir, UID + ".jpg"))) {
            stored = BitmapFactory.decodeStream(in);
        }
        // The stored image is twice as wide as it is tall, a 2:1 shape, even though the source was
        // 800x600 (4:3).
        assertEquals(2 * stored.getHeight(), stored.getWidth());
    }

    @Test
    public void unlockQrCodesOnTheDevice() {
        DMConfigActivity config = openSettings();
        // The factory passwords are replaced first, through the same steps as
        // adminPasswordChangesOnTheDevice.
        changeDefaultPasswords(config);
        click(config, R.id.tv_qr_code_settings);
        DeviceUnlockQrCodeActivity list = next(config, DeviceUnlockQrCodeActivity.class);
        click(list, R.id.tv_add);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The add screen is built from the intent started for a result. The test waits for a
        // CheckBox to appear and ticks the first one found.
        DeviceAddUnlockQrCodeActivity create = Robolectric.buildActivity(DeviceAddUnlockQrCodeActivity.class, add.intent).setup().get();
        until("locks", () -> find(create.getWindow().getDecorView(), CheckBox.class, null) != null);
        find(create.getWindow().getDecorView(), CheckBox.class, null).performClick();
        type(create, R.id.et_qr_code_name, "Guest");
        click(create, R.id.bt_ok);
        // Waits until the device holds one code and the add screen is finishing. Its result is
        // then handed back to the list by hand.
        until("code on the device", () -> sim.getQrCodeCount() == 1 && create.isFinishing());
        shadowOf(list).receiveResult(add.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        until("listed", () -> find(list.getWindow().getDecorView(), TextView.class, "Guest") != null);
        ((View) find(list.getWindow().getDecorView(), TextView.class, "Guest").getParent()).performClick();
        // The detail screen opens from a click on the parent of the "Guest" label.
        DeviceUnlockQrCodeDetailActivity detail = next(list, DeviceUnlockQrCodeDetailActivity.class);
        // share: the code's picture goes out through the file provider
        click(detail, R.id.iv_share);
        until("share", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, and that send must
        // carry an EXTRA_STREAM.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // rename, then delete
        click(detail, R.id.iv_edit);
        DeviceAddUnlockQrCodeActivity edit = next(detail, DeviceAddUnlockQrCodeActivity.class);
        type(edit, R.id.et_qr_code_name, "Cleaner");
        click(edit, R.id.bt_ok);
        until("renamed", edit::isFinishing);
        assertEquals("Cleaner", UnlockQrCodeList.qrCodeList.get(0).getQrCodeName());
        // A new edit screen is built from the same intent to reach bt_delete, because the first
        // one has finished.
        DeviceAddUnlockQrCodeActivity again = Robolectric.buildActivity(DeviceAddUnlockQrCodeActivity.class, edit.getIntent()).setup().get();
        click(again, R.id.bt_delete);
        // The delete is done only once the device reports no codes.
        until("deleted on the device", () -> sim.getQrCodeCount() == 0);
    }

    @Test
    public void wifiIsSetAgain() throws Exception {
        Device device = DeviceList.getDevice(UID);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // The scan lists the home router and the device's access point, HomeNet first.
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("Bell-0001", "00:11:22:33:44:66", "[WPA2-PSK]", -40, 2412)));
        DeviceAddTest.joinWifi("HomeNet");
        sim.setApMode(true); // reset: the device opens its access point
        DMConfigActivity config = openSettings();
        click(config, R.id.tv_config_wifi);
        DANewProduceIntroduceActivity intro = next(config, DANewProduceIntroduceActivity.class);
        DeviceAddInfo info = intro.getIntent().getParcelableExtra("device_add_info");
        assertEquals(UID, info.getUid());
        assertEquals(AUTH, info.getAuthCode()); // the factory auth code, as the cloud hands it out
        // the real route: the device's access point, the router, the Wi-Fi sent, online, bound again
        ShadowToast.reset();
        click(intro, R.id.bt_continue);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        until("joining the access point", () -> !shadowOf(cm).getNetworkCallbacks().isEmpty());
        DeviceAddTest.joinWifi("Bell-0001");
        // Robolectric joins no network, so the SSID is switched to the access point and every
        // registered callback is told the network is available.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(ShadowNetwork.newInstance(7));
        DARouterInfoActivity router = next(intro, DARouterInfoActivity.class);
        // As in the add flow: the Wi-Fi list is started for a result with switch_phone_wifi 2, and
        // the same start is taken off the plain queue.
        ShadowActivity.IntentForResult pick = shadowOf(router).getNextStartedActivityForResult();
        assertEquals(2, pick.intent.getIntExtra("switch_phone_wifi", 0));
        shadowOf(router).getNextStartedActivity();
        DMWifiListActivity networks = open(DMWifiListActivity.class, pick.intent);
        until("routers listed", () -> find(networks.getWindow().getDecorView(), TextView.class, "HomeNet") != null);
        ((ListView) networks.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
        // The list's result is handed back by hand, and the router screen then shows HomeNet.
        shadowOf(router).receiveResult(pick.intent, shadowOf(networks).getResultCode(), shadowOf(networks).getResultIntent());
        until("router picked", () -> "HomeNet".equals(((TextView) router.findViewById(R.id.et_wifi_name)).getText().toString()));
        type(router, R.id.et_password, "router-pass");
        click(router, R.id.bt_next);
        DAWifiSetActivity setting = next(router, DAWifiSetActivity.class);
        until("Wi-Fi on the device", () -> "HomeNet".equals(sim.getSsid()));
        assertEquals("router-pass", sim.getWifiPassword());
        sim.setOnline(false); // the device restarts onto the router
        // 9 s of wall-clock time with the looper running while the device is offline.
        long back = System.currentTimeMillis() + 9000;
        until("restart", () -> System.currentTimeMillis() > back);
        sim.setOnline(true);
        // After the rebind, the Wi-Fi screen's next start must be MainTabActivity.
        until("bound again", () -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertNull("message during the setup", ShadowToast.getTextOfLatestToast());
        assertNotNull(cloud.accountOf(UID));
        // the router list, as DANewProduceIntroduceActivity.showSetWifiSuccess opens it
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMWifiListActivity.class)
                .putExtra("device_add_info", info).putExtra("intent_wifi_set_type", 1);
        DMWifiListActivity routers = open(DMWifiListActivity.class, intent);
        until("router listed", () -> find(routers.getWindow().getDecorView(), TextView.class, "Home") != null);
        ((ListView) routers.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
        // Kept in its own controller, not in opened, so it can be destroyed right after the Wi-Fi
        // is sent.
        ActivityController<DMWifiSetActivity> controller = Robolectric.buildActivity(DMWifiSetActivity.class,
                shadowOf(routers).getNextStartedActivity()).setup();
        DMWifiSetActivity set = controller.get();
        sim.setApMode(true);
        type(set, R.id.et_wifi_password, "secret123");
        click(set, R.id.btn_next);
        until("Wi-Fi on the device", () -> "Home".equals(sim.getSsid()));
        assertEquals("secret123", sim.getWifiPassword());
        controller.pause().stop().destroy(); // stops waiting for the device to come online
        // online again, the Wi-Fi screens bind the owner's own device again
        info.setName(device.getDeviceName());
        assertTrue(DeviceHelper.getInstance().bindDevice(info).blockingFirst());
    }
}
