package com.taltalia.ubell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.ubell.device.add.view.DAOnlineTypeChooseActivity;
import com.taltalia.ubell.device.manage.view.DMPasswordModifyActivity;
import com.taltalia.ubell.main.adapter.AlarmInfoAdapter;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.main.view.StartGuideActivity;
import com.taltalia.ubell.me.view.MeAboutActivity;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.ubell.test.view.TestInfoActivity;
import com.taltalia.ubell.video.RealSleepSystemClock;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.device.DeviceStandIn;

/** The app's start and its main tabs, through its own screens, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class) // live video's status poller sleeps
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // settingsAboutAndDebugPage switches the server last
public class MainScreensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.prepare();
    }

    private static String shown(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on a later run: LoadingActivity goes straight to it. */
    private static MainTabActivity mainTab() {
        SpUtil.getInstance().setAppIsStarted(true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return AppRun.next(MainTabActivity.class);
    }

    private static EditText field(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((android.view.ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainTabs() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        StartGuideActivity guide = AppRun.next(StartGuideActivity.class);
        assertTrue(shown(guide).contains(guide.getString(R.string.key_start_now)));
        guide.findViewById(R.id.bt_start).performClick();
        assertTrue(guide.isFinishing());
        MainTabActivity main = AppRun.next(MainTabActivity.class);
        assertTrue(shown(main).contains(main.getString(R.string.key_device)));
        // the next start skips the guide
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.next(MainTabActivity.class);
    }

    @Test
    public void deviceListOnlineStateRefreshAddAndOpen() {
        MainTabActivity main = mainTab();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        AppRun.until("the example device", () -> shown(main).contains(AppRun.DEVICE_NAME));
        AppRun.until("its online state", () -> status(list) == R.drawable.device_status_online);
        // taken offline and back, the list follows
        DeviceStandIn.get(AppRun.UID).setOnline(false);
        AppRun.until("offline", () -> status(list) == R.drawable.device_status_offline);
        DeviceStandIn.get(AppRun.UID).setOnline(true);
        AppRun.until("online again", () -> status(list) == R.drawable.device_status_online);
        // pull to refresh queries again and stops the spinner
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl = main.findViewById(R.id.main_device_srl);
        srl.setRefreshing(true);
        ReflectionHelpers.<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        AppRun.until("refresh end", () -> !srl.isRefreshing());
        // the add dialog: online device route
        ((CommonTitleBar) main.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_online_device).performClick();
        AppRun.next(DAOnlineTypeChooseActivity.class);
        // the new device route opens the scanner
        ((CommonTitleBar) main.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_new_device).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, scan.getIntExtra("scan_mode", 0));
        // a tap on the cover opens live video
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(AppRun.UID, preview.getStringExtra("intent_device_uid"));
        ActivityController<PreviewActivity> live = Robolectric.buildActivity(PreviewActivity.class, preview).setup();
        // the doorbell is still on its factory password: live video stops until both passwords are new
        AppRun.until("default password prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        live.pause().stop();
        DMPasswordModifyActivity form = AppRun.next(DMPasswordModifyActivity.class);
        for (int id : new int[]{R.id.et_new_pass, R.id.et_confirm_pass}) ((EditText) form.findViewById(id)).setText("admin5678");
        for (int id : new int[]{R.id.et_new_2, R.id.et_confirm_2}) ((EditText) form.findViewById(id)).setText("unlock5678");
        form.findViewById(R.id.bt_save).performClick();
        AppRun.until("passwords changed", form::isFinishing);
        assertEquals(form.getString(R.string.key_password_modify_success), ShadowToast.getTextOfLatestToast());
        live.start().resume();
        AppRun.until("live video", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        // the door camera and the CCTV input: the channel button steps to the second and plays it
        AppRun.until("channel button", () -> live.get().findViewById(R.id.iv_channel).getVisibility() == View.VISIBLE
                && DeviceList.getDevice(AppRun.UID).getDeviceCctvNum() == 1);
        live.get().findViewById(R.id.iv_channel).performClick();
        assertEquals(2, DeviceList.getDevice(AppRun.UID).getCurrentChannel());
        AppRun.until("switching", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 0);
        AppRun.until("second channel", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        live.pause().stop().destroy();
    }

    private static int status(ListView list) {
        return shadowOf(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messagesByPageLoadMoreAndDelete() throws Exception {
        MainTabActivity main = mainTab();
        main.findViewById(R.id.main_iv_callLog).performClick();
        idle();
        StickyListHeadersListView list = main.findViewById(R.id.lv_alarm);
        AppRun.until("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        // rows name the device, newest first
        AlarmInfoAdapter rows = (AlarmInfoAdapter) list.getAdapter();
        assertEquals(AppRun.DEVICE_NAME, ((TextView) rows.getView(0, null, list.getWrappedList()).findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(rows.getItem(0).getTime().compareTo(rows.getItem(1).getTime()) > 0);
        XRefreshView refresh = main.findViewById(R.id.xfv_main);
        ReflectionHelpers.<XRefreshView.XRefreshViewListener>getField(refresh, "listener").onLoadMore();
        AppRun.until("second page", () -> list.getAdapter().getCount() == AppRun.ALARMS);
        // long press enters edit mode with the pressed message selected; delete asks, then deletes it
        int before = AppRun.cloud().alarmIds().size();
        AdapterView.OnItemLongClickListener longClick = list.getWrappedList().getOnItemLongClickListener();
        longClick.onItemLongClick(list.getWrappedList(), null, 0, 0);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom).getVisibility());
        main.findViewById(R.id.iv_delete).performClick();
        idle();
        confirm();
        AppRun.until("one deleted", () -> {
            try {
                return AppRun.cloud().alarmIds().size() == before - 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void albumShowsAndDeletesLocalFiles() throws Exception {
        MainTabActivity main = mainTab();
        File picture = new File(SDKVariates.ALBUM_PATH, "snap_1.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        main.findViewById(R.id.main_iv_file).performClick();
        idle();
        android.widget.GridView grid = main.findViewById(R.id.file_grid);
        AppRun.until("the picture", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // a long press selects it; the edit bar is as tall as the tab bar, so no reload clears the selection
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 0);
        idle();
        assertTrue(shown(main).contains(main.getString(R.string.key_album) + "(1)"));
        // close, then edit, select it, delete
        ((CommonTitleBar) main.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        ((CommonTitleBar) main.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        idle();
        main.findViewById(R.id.iv_all_select_file).performClick();
        idle();
        main.findViewById(R.id.iv_file_delete).performClick();
        confirm();
        AppRun.until("file deleted", () -> !picture.exists());
    }

    @Test
    public void settingsAboutAndDebugPage() {
        MainTabActivity main = mainTab();
        main.findViewById(R.id.main_iv_me).performClick();
        idle();
        boolean vibration = SpUtil.getInstance().getVibration();
        main.findViewById(R.id.ll_vibration).performClick();
        idle();
        assertEquals(!vibration, SpUtil.getInstance().getVibration());
        main.findViewById(R.id.ll_about).performClick();
        MeAboutActivity about = AppRun.next(MeAboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version_about)).getText().length() > 0);
        // the hidden entry: two icon taps, two version taps, then the app name
        for (int id : new int[]{R.id.iv_icon, R.id.iv_icon, R.id.tv_version_about, R.id.tv_version_about, R.id.tv_app_name}) {
            about.findViewById(id).performClick();
            idle();
        }
        TestInfoActivity debug = AppRun.next(TestInfoActivity.class);
        assertEquals(View.GONE, debug.findViewById(R.id.ll_p2p_timeout).getVisibility());
        android.widget.CheckBox debugMode = debug.findViewById(R.id.cb_debug_mode);
        boolean was = SpUtil.getInstance().isAppDebugMode();
        debugMode.setChecked(!was);
        assertEquals(!was, SpUtil.getInstance().isAppDebugMode());
        // switch server: the new address is kept and the app starts again from LoadingActivity
        debug.findViewById(R.id.ll_service).performClick();
        idle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        idle();
        AlertDialog sw = (AlertDialog) ShadowDialog.getLatestDialog();
        field(sw.getWindow().getDecorView(), "ip").setText("127.0.0.1");
        field(sw.getWindow().getDecorView(), "port").setText("8443");
        sw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("8443", SpUtil.getInstance().getAppServicePort());
        AppRun.next(LoadingActivity.class);
    }
}
