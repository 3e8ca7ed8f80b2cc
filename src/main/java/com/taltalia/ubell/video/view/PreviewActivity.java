/*
 * Runs the live video preview screen for one device. It finds the device from the launch intent,
 * either a uid extra or an alarm-message extra, builds a GL surface for window slot 0 and hands it
 * to the presenter. The presenter drives playback and calls back through the view-contract methods
 * to update each window's status, speed and OSD time, and the shared toolbar icons. Lifecycle and
 * window-focus callbacks go through pause, resume and stop, which use click filters and the
 * three-state needPlay flag to decide whether preview restarts on return. Rotation switches
 * between a portrait layout with a titlebar and a landscape full-screen layout whose toolbar hides
 * itself after five seconds. Talk, record and snapshot first request runtime permissions, and
 * while a prompt is pending the pause path leaves preview running.
 */
package com.taltalia.ubell.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.view.DMPasswordModifyActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceChannelsInfo;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.ubell.publico.listener.impl.OrientationEventListenerImpl;
import com.taltalia.ubell.publico.util.AnimationUtils;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.publico.view.MyChannelImageView;
import com.taltalia.ubell.publico.widget.MyDialog;
import com.taltalia.ubell.publico.widget.playwindow.OnPageChangedListener;
import com.taltalia.ubell.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.video.adapter.PlayAdapter;
import com.taltalia.ubell.video.adapter.PreviewDeviceAdapter;
import com.taltalia.ubell.video.bean.PlayerItem;
import com.taltalia.ubell.video.bean.ViewHolderVideoWindow;
import com.taltalia.ubell.video.common.VideoVariates;
import com.taltalia.ubell.video.contract.PreviewContract;
import com.taltalia.ubell.video.presenter.PreviewPresenter;
import com.taltalia.ubell.video.widget.ChannelSelectPopupWindow;
import com.taltalia.ubell.video.widget.CustomLayout;
import com.taltalia.ubell.video.widget.PreviewHorizontalUnlockLayout;
import com.taltalia.ubell.video.widget.PreviewVerticalUnlockLayout;
import com.taltalia.ubell.video.widget.VideoSelectPopupWindow;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the preview view contract; getP() reaches the presenter that createPresenter
 * supplies, and Butterknife binds the fields below from activity_preview, so they are only usable
 * after binding.
 */
public class PreviewActivity extends TitlebarBaseActivity<PreviewContract.Presenter> implements PreviewContract.View {

    @BindView(R.id.ll_h_btn)
    LinearLayout llHButton;

    @BindView(R.id.ll_operator_layout)
    LinearLayout llOperatorLayout;

    @BindView(R.id.rl_horizontal_operate_layout)
    RelativeLayout rlHorizontalOperateLayout;

    @BindView(R.id.tv_press_talk)
    TextView tvPressTalk;

    @BindView(R.id.ll_horizontal_toolbar)
    LinearLayout llHorizontalToolbar;

    @BindView(R.id.ll_talking_time)
    LinearLayout llTalkingTime;

    @BindView(R.id.ll_recording_time)
    LinearLayout llRecordingTime;

    @BindView(R.id.ch_talk)
    Chronometer chTalk;

    @BindView(R.id.ch_record)
    Chronometer chRecord;

    @BindView(R.id.iv_talk_icon)
    ImageView ivTalkIcon;

    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;

    @BindView(R.id.ll_control)
    LinearLayout llControl;

    @BindView(R.id.iv_channel)
    MyChannelImageView ivChannel;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.iv_unlock)
    ImageView ivUnlock;

    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;

    @BindView(R.id.iv_record)
    ImageView ivRecord;

    @BindView(R.id.iv_talk)
    ImageView ivTalk;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    @BindView(R.id.iv_h_channel)
    MyChannelImageView ivHChannel;

    @BindView(R.id.iv_h_play)
    ImageView ivHPlay;

    @BindView(R.id.iv_h_unlock)
    ImageView ivHUnlock;

    @BindView(R.id.iv_h_unlock_1)
    ImageView ivHUnlock1;

    @BindView(R.id.iv_h_unlock_2)
    ImageView ivHUnlock2;

    @BindView(R.id.iv_h_record)
    ImageView ivHRecord;

    @BindView(R.id.iv_h_screenshot)
    ImageView ivHScreenshot;

    @BindView(R.id.iv_h_talk)
    ImageView ivHTalk;

    @BindView(R.id.iv_h_sound)
    ImageView ivHSound;

    @BindView(R.id.iv_h_video_fps)
    ImageView ivHVideoFps;

    @BindView(R.id.iv_h_screen_size)
    ImageView ivHScreenSize;

    @BindView(R.id.iv_h_back)
    ImageView ivHBack;

    @BindView(R.id.tv_debug_info)
    TextView tvDebugInfo;

    @BindView(R.id.ll_unlock_bar)
    LinearLayout llUnlockBar;

    @BindView(R.id.rl_unlock)
    LinearLayout rlUnlock;

    @BindView(R.id.pvUnlock)
    PreviewVerticalUnlockLayout previewVerticalUnlockLayout;

    @BindView(R.id.phUnlock)
    PreviewHorizontalUnlockLayout previewHorizontalUnlockLayout;

    @BindView(R.id.grid)
    PagedDragDropGrid grid;

    @BindView(R.id.custom_layout)
    CustomLayout customLayout;

    /**
     * The single device being previewed; processLogic finishes the activity when it cannot be
     * resolved, so later code treats it as non-null.
     */
    private Device device;
    /**
     * Index of the focused window or page, passed to most presenter calls and kept in step with
     * the grid's page changes.
     */
    private int focusPosition = 0;
    private List<Device> mDeviceList = new ArrayList<>();
    private boolean isNeedResume = true;
    private PlayAdapter mPlayAdapter;
    private PreviewDeviceAdapter mDeviceAdapter;
    private String mNewWorkName = "";
    /**
     * Portrait-oriented screen size: setWindowsSize stores the short side in screenWidth and the
     * long side in screenHigh, whatever the current orientation.
     */
    private int screenHigh;
    private int screenWidth;
    /**
     * Holds one surface per window slot, indexed by position; initView pre-fills it with nulls so
     * setDevice can use set() instead of add().
     */
    private List<MyGLSurfaceView> surfaceViewList = new ArrayList<>();
    /**
     * Either 1 or 4, toggled by a double tap on a surface and passed to the play adapter when the
     * window layout is rebuilt.
     */
    private int windowNum = 1;
    /**
     * Time of the last push-to-talk release; touches within 500 ms after it are swallowed so a
     * quick re-press cannot restart talk at once.
     */
    private long talkTime = 0;
    /**
     * Last touch action seen by the talk listener; starts at -1 so the first action always passes
     * the duplicate check.
     */
    private int lastTalkTouchState = -1;
    /**
     * True from the moment a MySimpleRequestPermission is built until its callback reports an
     * outcome; pause() and the talk listener do nothing while it is set.
     */
    private boolean isPermissionChecking = false;
    private VideoSelectPopupWindow videoSelectPopupWindow;
    private ChannelSelectPopupWindow channelSelectPopupWindow;
    private boolean isShowTools = false;

    /**
     * Judging by how they are used, filter() returning true tells the caller to drop the action;
     * calling filter() without reading the result arms the window so that the next matching call
     * is dropped.
     */
    private QvClickFilter clickFilterRecord = new QvClickFilter(2000);
    private QvClickFilter filterResume = new QvClickFilter(500);
    private QvClickFilter filterPause = new QvClickFilter(500);
    private QvClickFilter filterBackPress = new QvClickFilter(800);
    private QvClickFilter filterLock = new QvClickFilter(500);

    /**
     * Formats the transfer rate with one decimal place, e.g. 10 becomes "10.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("######0.0");
    private MyDialog myDialogEnterNewPassword;
    private MyDialog myShowDefaultPasswordDialog;
    /**
     * Three-state resume decision: null means no decision yet, true means resume preview, and
     * false means skip the next automatic resume once; see checkNeedPlay.
     */
    private Boolean needPlay = null;
    private AnimationUtils animationUtilsTalk;
    /**
     * Cleared while the hold-to-talk button is pressed so that exitActivity refuses to close the
     * screen mid-talk.
     */
    private boolean exitAble = true;
    private OrientationEventListenerImpl orientationEventListener;
    /**
     * Subscription of the pending five-second toolbar auto-hide timer; it is disposed whenever the
     * toolbar state is set again.
     */
    private Disposable disposableHToolsTimeout;
    private AlertDialog mAlertDialog;

    /**
     * Height of the grid in portrait, worked out from the video aspect ratio or from a fallback
     * share of the screen height.
     */
    private int windowsHigh;
    /**
     * Whether the landscape unlock panel should be visible; showOrHideTools honours it only while
     * the toolbar itself is shown.
     */
    private boolean isShowHUnlock = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The grid and titlebar are siblings in a RelativeLayout, so the titlebar is raised to
        // stay drawn above the video grid.
        mTitlebar.bringToFront();

        // Records state 1 in the shared static field when no virtual navigation bar is showing, so
        // later layout code can account for it.
        if (!ScreenUtil.checkNavigationBarShow(this, getWindow())) {
            ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = 1;
        }

        View decorView = getWindow().getDecorView();
        grid.setLayoutDirection(HorizontalScrollView.LAYOUT_DIRECTION_LTR);
        // When system UI visibility changes, the flags are saved and the grid is rebuilt and
        // scrolled back to the focused page, because the area available to the pages has changed.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            LogUtil.e("777777777777", "7777777777");
            ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
            grid.notifyDataSetChanged();
            grid.restoreCurrentPage(focusPosition);
        });

        // Four empty slots let setDevice call set(position, ...) for positions 0 to 3 without an
        // index error; refreshWindow skips the slots that stay null.
        surfaceViewList.add(null);
        surfaceViewList.add(null);
        surfaceViewList.add(null);
        surfaceViewList.add(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, coming back from a started activity asks the
        // presenter to switch preview of the focused window.
        getP().previewSwitch(focusPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clearing both filters makes sure the pause and resume calls around a rotation are not
        // dropped because of a recent earlier call.
        filterPause.resetLastClickTime();
        filterResume.resetLastClickTime();
        showOrHideFullScreenView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("PreviewActivity", "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage");
        // Only change events for this screen's device make the presenter reload device info for
        // window 0.
        if (device.getCid().equals(event.getUid())) {
            getP().updateDeviceInfo(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back presses repeated within 800 ms are consumed without effect.
            if (filterBackPress.filter()) return true;
            // In landscape the first back press only returns to portrait; exiting takes a second
            // press. The key is always consumed, so the default back handling never runs.
            if (!orientationEventListener.isPortrait()) {
                orientationEventListener.setPortrait(true);
            } else {
                isNeedResume = false;
                exitActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange messageNetworkChange) {
        LogUtil.i("onMessageReceive network: " + messageNetworkChange.isEnable());
        // Only a network that comes back restarts preview, and only if the presenter reports it
        // was playing; losing the network does nothing here.
        if (messageNetworkChange.isEnable()) {
            if (getP().isPlaying()) {
                getP().rePreview();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("onNewIntent");
        // Alarm notifications can bring this screen up over the lock screen, so the window is
        // allowed to show there.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // A new alarm intent retargets window 0 to the alarm's device and channel; if the cid is
        // unknown the current device stays. The title is refreshed either way.
        AlarmMessageInfo info = intent.getParcelableExtra("alarm_message_info");
        if (info != null) {
            Device alarmDevice = DeviceList.getDevice(info.getCid());
            if (alarmDevice != null) {
                device = alarmDevice;
                device.setCurrentChannel(info.getChannel());
                device.update();
                setDevice(0, device);
                grid.notifyDataSetChanged();
            }
        }
        getP().setTitle(focusPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("PreviewActivity", "onPause");
        // The pause can be dropped by the pause filter or while a permission prompt is open; see
        // pause().
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("PreviewActivity", "onStop");
        // stop() is dropped when the lock filter is armed, which resume() does when the screen is
        // locked.
        stop();
    }

    @OnClick({R.id.iv_channel, R.id.iv_play, R.id.iv_record, R.id.iv_snapshot, R.id.iv_voice, R.id.iv_h_channel, R.id.iv_h_play, R.id.iv_h_record, R.id.iv_h_screenshot, R.id.iv_h_sound, R.id.iv_unlock,
            R.id.iv_h_unlock, R.id.iv_h_unlock_1, R.id.iv_h_unlock_2, R.id.iv_h_video_fps, R.id.iv_h_screen_size, R.id.iv_h_back, R.id.iv_fullscreen})
    public void onViewClicked(View view) {
        // 以下View会影响工具栏的显示时长
        switch (view.getId()) {
            // Every landscape toolbar button restarts the five-second auto-hide timer, so the
            // toolbar stays up while the user is using it.
            case R.id.iv_h_channel:
            case R.id.iv_h_unlock:
            case R.id.iv_h_unlock_1:
            case R.id.iv_h_unlock_2:
            case R.id.iv_h_video_fps:
            case R.id.iv_h_screen_size:
            case R.id.iv_h_play:
            case R.id.iv_h_record:
            case R.id.iv_h_screenshot:
            case R.id.iv_h_sound:
                showOrHideTools(true);
                break;
            default:
                break;
        }

        switch (view.getId()) {
            // 声音
            case R.id.iv_voice:
            case R.id.iv_h_sound:
                getP().trackSwitch();
                break;
            // 切换通道
            case R.id.iv_channel:
            case R.id.iv_h_channel:
                // The saved switch mode picks the behaviour: any value but 1 cycles straight to
                // the next channel, while 1 opens a picker anchored to the tapped button. From
                // landscape the unlock panel is hidden first so the two do not overlap.
                if (SpUtil.getInstance().getAppSwitchChannelMode() != 1) {
                    getP().channelSwitchNextChannel();
                } else {
                    if (view.getId() != R.id.iv_h_channel) {
                        showChannelSelectPopWindow(ivChannel);
                    } else {
                        showOrHideHUnlock(false);
                        showChannelSelectPopWindow(ivHChannel);
                    }
                }
                break;
            // 录像切换
            case R.id.iv_record:
            case R.id.iv_h_record:
                // Record taps within 2 s of the previous one are ignored, which keeps start and
                // stop from racing.
                if (clickFilterRecord.filter()) {
                    return;
                }
                // Recording needs storage permission; the overridden success callback first calls
                // super, which clears isPermissionChecking, and then toggles recording.
                QvPermissionUtils.externalStorage(mContext, new MySimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        super.onRequestPermissionSuccess();
                        getP().recordSwitch();
                    }
                });
                break;
            // 抓拍
            case R.id.iv_snapshot:
            case R.id.iv_h_screenshot:
                QvPermissionUtils.externalStorage(mContext, new MySimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        super.onRequestPermissionSuccess();
                        getP().snapshot();
                    }
                });
                break;
            // 播放切换
            case R.id.iv_play:
            case R.id.iv_h_play:
                getP().previewSwitch(focusPosition);
                break;
            // 实时预览-画面解锁显示
            case R.id.iv_h_unlock:
                // Toggles the landscape unlock panel; the next toolbar auto-hide still hides it,
                // though isShowHUnlock keeps its value.
                showOrHideHUnlock(!isShowHUnlock);
                break;
            case R.id.iv_h_video_fps:
                showOrHideHUnlock(false);
                showFpsPopWindow(ivHVideoFps);
                break;
            // 切换固定解锁列表
            case R.id.iv_unlock:
                // Slides the custom layout over to its right-hand page, where the vertical unlock
                // list lives.
                customLayout.srollToShowRight();
                break;
            // 切换到横屏全屏
            case R.id.iv_fullscreen:
                orientationEventListener.setPortrait(false);
                break;
            // 切换画面显示模式
            case R.id.iv_h_screen_size:
                // Only window modes 0 and 1 are toggled; any other value leaves both the presenter
                // and the surfaces unchanged. The presenter stores the mode and refreshWindow
                // re-renders each surface in it.
                switch (getP().getWindowMode()) {
                    case 0:
                        getP().setWindowMode(1);
                        refreshWindow(1);
                        break;
                    case 1:
                        getP().setWindowMode(0);
                        refreshWindow(0);
                        break;
                }
                break;
            case R.id.iv_h_back:
                orientationEventListener.setPortrait(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("onWindowFocusChanged: " + hasFocus);
        // Focus callbacks can arrive before the presenter exists.
        if (getP() == null) return;
        // Getting focus back while nothing plays triggers the normal resume path.
        if (hasFocus && !getP().isPlaying()) {
            resume();
        }
        // On focus loss the playing state is recorded before pause() stops playback; in the other
        // order isPlaying would already be false and preview would not resume later.
        if (!hasFocus) {
            checkNeedPlay(false);
        }

        if (!hasFocus && getP().isPlaying()) {
            pause();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // A uid extra wins; only without it is the alarm-message extra used, and that path also
        // lets the window show over the lock screen.
        String item = getIntent().getStringExtra("intent_device_uid");

        if (!TextUtils.isEmpty(item)) {
            this.device = DeviceList.getDevice(item);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            AlarmMessageInfo info = getIntent().getParcelableExtra("alarm_message_info");
            if (info != null) {
                device = DeviceList.getDevice(info.getCid());
                if (device != null) {
                    device.setCurrentChannel(info.getChannel());
                    device.update();
                }
            }
        }

        // Every later step uses device, so the screen closes at once when neither extra resolves
        // to a known device.
        if (device == null) {
            finish();
            return;
        }

        // The order matters: setWindowsHigh uses the screenWidth that setWindowsSize has just set,
        // and setDevice then hands the first surface to the presenter. When no size is saved,
        // setWindowsSize reads orientationEventListener, so setListener must already have run.
        setWindowsSize();
        setWindowsHigh();
        setDevice(0, device);

        // The titlebar back button exits directly, even in landscape, unlike the hardware back
        // key.
        setTitlebar(device.getDeviceName(), R.drawable.publico_selector_btn_back, view -> {
            isNeedResume = false;
            exitActivity();
        });

        // -1 is MATCH_PARENT for the width; the grid gets the computed portrait height and sits
        // below the titlebar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, windowsHigh);
        params.addRule(RelativeLayout.BELOW, R.id.publico_titlebar);
        grid.setLayoutParams(params);

        grid.notifyDataSetChanged();

        checkTestInfo();
    }

    /**
     * Appends one line to the debug text and makes it visible; lines build up and the text is not
     * cleared anywhere here.
     */
    private void addDebugInfo(String msg) {
        CharSequence info = tvDebugInfo.getText();
        StringBuilder builder = new StringBuilder(info);
        builder.append(msg);
        builder.append("\n");
        tvDebugInfo.setVisibility(View.VISIBLE);
        tvDebugInfo.setText(builder.toString());
    }

    private void checkTestInfo() {
        if (SpUtil.getInstance().getForceForwarding()) {
            addDebugInfo("Forced forwarding");
        }
        final int timeoutP2p = SpUtil.getInstance().getAppDebugP2pTestTimeout();

        // A P2P test timeout is listed only when it differs from 1000 ms.
        if (timeoutP2p != 1000) {
            addDebugInfo("P2P test timeout: " + timeoutP2p + "ms");
        }
    }

    @Override
    public void setActivityTitle(String title) {
        setTitlebar(title);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        super.setListener();
        // Page changes move the focus only when page 0 holds a single window; onPageChangedBefore
        // updates the adapter early, and onPageChanged also stores focusPosition.
        grid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChangedBefore(int page) {
                if (mPlayAdapter.itemCountInPage(0) == 1) {
                    mPlayAdapter.setFocusPosition(page);
                }
            }

            @Override
            public void onPageChanged(PagedDragDropGrid grid, int page) {
                if (mPlayAdapter.itemCountInPage(0) == 1) {
                    focusPosition = page;
                    mPlayAdapter.setFocusPosition(focusPosition);
                }
            }
        });

        // 顶部右边设置图标
        setRightBtn(R.drawable.selector_setting, v -> {
            // Setting needPlay to true before opening settings makes the next resume start preview
            // even if nothing was playing; the focus-loss check keeps it because it is no longer
            // null.
            needPlay = true;
            getP().openSettingActivity(focusPosition);
            showOrHideHUnlock(false);
        });

        previewVerticalUnlockLayout.setItemClickListener(new PreviewVerticalUnlockLayout.OnItemClickListener() {
            @Override
            public void onUnlockClick(String name, int lockIndex) {
                getP().unlock(lockIndex, name);
            }

            @Override
            public void onBackClick() {
                customLayout.srollToShowLeft();
            }
        });

        // The landscape unlock panel starts hidden whenever listeners are installed.
        isShowHUnlock = false;
        previewHorizontalUnlockLayout.setItemClickListener(new PreviewHorizontalUnlockLayout.OnItemClickListener() {
            @Override
            public void onUnlockClick(String name, int lockIndex) {
                getP().unlock(lockIndex, name);
            }

            @Override
            public void onViewClick(View view) {
                showOrHideTools(true);
            }
        });

        // One listener serves both the portrait and the landscape talk button, so they share the
        // debounce state.
        View.OnTouchListener talkListener = (v, event) -> {
            // Inside the 500 ms after a release every touch is consumed, including a new press.
            if (System.currentTimeMillis() - talkTime < 500) return true;
            int action = event.getAction();
            // Repeated identical actions, such as a run of ACTION_MOVE events, are ignored; only a
            // change of action gets through.
            if (action == lastTalkTouchState) return true;

            lastTalkTouchState = action;

            LogUtil.i("talk OnTouchListener: " + action);

            boolean needStart;
            // In hold-to-talk mode a press starts talk and locks both the orientation and exiting
            // until release; a release or cancel stops talk and stamps talkTime. In mode 1 only a
            // release counts, and it flips talk using the presenter's current send state.
            if (device.getTalkMode() != 1) {
                // 按住说话，松开结束
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        orientationEventListener.setFilter(true);
                        needStart = true;
                        exitAble = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        orientationEventListener.setFilter(false);
                        exitAble = true;
                        needStart = false;
                        talkTime = System.currentTimeMillis();
                        break;
                    default:
                        return true;
                }
            } else {
                // 双工模式下每次松开切换对讲状态
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        needStart = !getP().getTalkSendState();
                        break;
                    default:
                        return true;
                }
            }

            // While a permission prompt is pending every touch is consumed, a release included.
            if (isPermissionChecking) return true;

            if (needStart) {
                // Starting talk needs microphone permission.
                QvPermissionUtils.recordAudio(mContext, new MySimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        super.onRequestPermissionSuccess();
                        if (device.getTalkMode() != 1) {
                            // The permission may be granted after the finger has lifted;
                            // re-checking that the last action is still ACTION_DOWN stops talk
                            // from starting after the release.
                            if (lastTalkTouchState == MotionEvent.ACTION_DOWN) {
                                getP().talkDataSend(true);
                            }
                        } else {
                            getP().talkDataSend(true);
                        }
                    }
                });
            } else {
                getP().talkDataSend(false);
            }

            return true;
        };
        ivTalk.setOnTouchListener(talkListener);
        ivHTalk.setOnTouchListener(talkListener);

        // A press on the landscape overlay toggles the toolbar; returning false leaves the event
        // to the view's own handling.
        rlHorizontalOperateLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOrHideTools(!isShowTools);
            }
            return false;
        });

        // The orientation listener is created here, with auto-rotate turned off on it; other
        // methods call it to read and set portrait and to enable or disable it.
        orientationEventListener = new OrientationEventListenerImpl(this);
        orientationEventListener.setAutoRotateEnable(false);
    }

    private void setDevice(final int position, final Device device) {
        // Each call makes a fresh surface. Its size callback builds a "width:height" string, e.g.
        // 1920 by 1080 gives "1920:1080", and acts only when that differs from the device's stored
        // screen info.
        final MyGLSurfaceView glSurfaceView = new MyGLSurfaceView(mContext);
        glSurfaceView.setOnViewSizeChangeListener((width, height) -> {
            LogUtil.i("onChange: " + width + " : " + height);
            String info = width + ":" + height;

            if (!info.equals(device.getScreenInfo())) {
                // The work is deferred through a zero-delay wait: the presenter saves the new
                // ratio, then the portrait height is recomputed from it and the layout is
                // reapplied.
                QvRxJavaUtils.Wait(0, () -> {
                    getP().setWindowScale(position, info);
                    setWindowsHigh();
                    showOrHideFullScreenView();
                });
            }
        });

        glSurfaceView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {

            @Override
            public void onDown() {
                orientationEventListener.isPortrait();
            }

            @Override
            public void onDoubleTap() {
                // The double tap only flips windowNum between 1 and 4; the grid picks it up the
                // next time setWindowNumView rebuilds the adapter.
                if (windowNum == 1) {
                    windowNum = 4;
                } else {
                    windowNum = 1;
                }
            }

        });

        // position must be 0 to 3 because of the four slots made in initView.
        surfaceViewList.set(position, glSurfaceView);
        getP().setDevice(position, device, glSurfaceView);
        getP().setCurrentFocus(position);
    }

    private void setWindowsSize() {
        // Before the views are bound nothing can be measured, so the old values stay.
        if (rlHorizontalOperateLayout == null) return;
        final int ScreenHigh = SpUtil.getInstance().getAppIsScreenSizeHigh();
        final int ScreenWidth = SpUtil.getInstance().getAppIsScreenSizeWidth();

        // A saved size is used only when both of its values are positive. Otherwise the visible
        // frame is read, and in landscape its sides are swapped: a 2340x1080 frame gives
        // screenHigh 2340 and screenWidth 1080.
        if (ScreenHigh > 0 && ScreenWidth > 0) {
            this.screenHigh = ScreenHigh;
            this.screenWidth = ScreenWidth;
        } else {
            Rect r = new Rect();
            rlHorizontalOperateLayout.getWindowVisibleDisplayFrame(r);
            if (orientationEventListener.isPortrait()) {
                this.screenHigh = r.bottom;
                this.screenWidth = r.right;
            } else {
                this.screenHigh = r.right;
                this.screenWidth = r.bottom;
            }
        }

        LogUtil.i("screenHigh = " + this.screenHigh + " screenWidth = " + this.screenWidth);
    }

    private int getWindowsHigh() {
        int titlebarHeight = ScreenUtils.dp2PxInt(this, 50);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        // Fallback height from the screen height minus a 50 dp titlebar. Example: 2000 px screen
        // at density 3 gives a 150 px titlebar, and (2000 - 150) * 23 / 50 = 851 px in integer
        // maths.
        return (screenHeight - titlebarHeight) * 23 / 50;
    }

    private void setWindowsHigh() {
        String info = "";
        double scale = 0;
        // Screen info is "width:height"; scale is height over width. A missing or unparsable value
        // leaves scale at 0, which picks the fallback.
        if (!TextUtils.isEmpty(device.getScreenInfo())) {
            info = device.getScreenInfo();
            try {
                String[] infos = info.split(":");

                double width = Double.parseDouble(infos[0]);
                double high = Double.parseDouble(infos[1]);

                scale = high / width;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Example: "1920:1080" gives scale 0.5625, and with screenWidth 1080 the window is (int)
        // 607.5 = 607 px high.
        if (scale > 0) {
            windowsHigh = (int) (screenWidth * scale);
        } else {
            windowsHigh = getWindowsHigh();
        }
        LogUtil.i("setWindowsHigh: " + windowsHigh);
    }

    private void refreshWindow(int mode) {
        LogUtil.i("refreshWindow: " + mode);
        for (MyGLSurfaceView glSurfaceView : surfaceViewList) {
            if (glSurfaceView != null) {
                // Posting defers each mode change onto the UI thread queue, after any pending
                // layout of that surface.
                glSurfaceView.post(() -> glSurfaceView.setShowMode(mode));
            }
        }
    }

    @Override
    public void setWindowNumView(ArrayList<PlayerItem> range, List<Device> listDev) {
        // The first call builds the adapter with the current window count, items and portrait
        // height; later calls only push the new window count and redraw.
        if (mPlayAdapter == null) {
            mPlayAdapter = new PlayAdapter(this, windowNum, range, windowsHigh);
            grid.setAdapter(mPlayAdapter);
            mPlayAdapter.setOnItemClickListener(new PlayAdapter.AdapterItemClickListener() {
                @Override
                public void onAdd(final int postion) {
                }

                @Override
                public void onPlay(final int postion) {
                    getP().previewSwitch(postion);
                }

                @Override
                public void onDoubleTap(int position) {
                    showWindows();
                }

                @Override
                public void onFocusedPositionChanged(int oldPosition, int newPosition) {
                    // Moves the highlight background from the old window to the new one; it is
                    // skipped when either cell is missing or the position did not change.
                    focusPosition = newPosition;
                    getP().setCurrentFocus(focusPosition);
                    View oldView = grid.getChildAtPos(oldPosition);
                    View newView = grid.getChildAtPos(newPosition);
                    if (oldView != null && newView != null && oldPosition != newPosition) {
                        newView.setBackgroundResource(R.drawable.preview_shape_item_bg);
                        oldView.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
                    }
                }

                @Override
                public void onRefresh(final int postion) {
                    getP().previewSwitch(postion);
                }

                @Override
                public void onRemove(final int postion) {
                    // Removing a window takes its surface out of the cell only when that surface
                    // is the cell's first child, then shows the add button in place of every other
                    // overlay.
                    ViewGroup viewGroup = (ViewGroup) grid.getChildAtPos(postion);
                    View removeView = viewGroup.getChildAt(0);
                    if (removeView instanceof MyGLSurfaceView) {
                        viewGroup.removeView(removeView);
                    }
                    ViewHolderVideoWindow vh = getVideoViewHolder(postion);
                    if (vh == null) return;
                    vh.progressbar.setVisibility(View.GONE);
                    vh.ivItemPlay.setVisibility(View.GONE);
                    vh.ivItemAdd.setVisibility(View.VISIBLE);
                    vh.ivItemRefresh.setVisibility(View.GONE);
                    vh.tvSpeed.setVisibility(View.GONE);
                    vh.tvStatus.setVisibility(View.GONE);
                }
            });
        } else {
            mPlayAdapter.notifyDataChanged(windowNum);
            grid.notifyDataSetChanged();
        }

        // The first call builds the device adapter over the global device list; later calls
        // replace its data with listDev.
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new PreviewDeviceAdapter(this, DeviceList.mList);
        } else {
            mDeviceAdapter.setData(listDev);
        }

        mDeviceList = listDev;
    }

    private void showWindows() {
        if (grid == null) return;
        // With one window per page the grid returns to the focused page; in the multi-window
        // layout it returns to page 0.
        if (windowNum == 1) {
            grid.restoreCurrentPage(focusPosition);
        } else {
            grid.restoreCurrentPage(0);
        }
    }

    @Override
    public void showPreviewInfo(int postion, int status) {
        ViewHolderVideoWindow vh = getVideoViewHolder(postion);
        if (vh == null) return;

        // 状态为 -100 时不再显示连接中、缓冲及隐藏提示
        if (vh.showStatus == -100) {
            if (status == 2
                    || status == 19
                    || status == 4) {
                return;
            }
        }

        vh.tvStatus.setVisibility(View.VISIBLE);

        switch (status) {
            case 2:
                vh.tvStatus.setText(R.string.key_connecting);
                break;
            case 19:
                vh.tvStatus.setText(R.string.key_buffering);
                break;
            case 100:
                vh.tvStatus.setText(R.string.key_device_interrupt);
                break;
            case 101:
                vh.tvStatus.setText(R.string.key_device_offline);
                break;
            case 102:
                vh.tvStatus.setText(R.string.key_channel_offline);
                break;
            case 103:
                vh.tvStatus.setText(R.string.key_device_busy);
                break;
            case 104:
                // Appends the presenter's timeout in seconds, e.g. a timeout of 10 adds "(10s)".
                String timeStr = getString(R.string.key_preview_timeout) + "(" + getP().getPreviewTimeout() + "s)";
                vh.tvStatus.setText(timeStr);
                break;
            case 105:
                vh.tvStatus.setText(R.string.key_device_feature_not_support);
                break;
            case 106:
                vh.tvStatus.setText(R.string.key_unauthorized);
                break;

            case 3:
                vh.tvStatus.setText(R.string.key_connect_fail);
                break;
            // Hides the text and stores -100 on the holder, which turns on the suppression above.
            case -100:
                vh.tvStatus.setVisibility(View.GONE);
                vh.tvStatus.setText("");
                vh.showStatus = status;
                break;
            case 4:
                vh.tvStatus.setVisibility(View.GONE);
                break;

            // Keeps the status view visible but empty and stores -101, which ends the suppression.
            case -101:
                vh.tvStatus.setVisibility(View.VISIBLE);
                vh.tvStatus.setText("");
                vh.showStatus = status;
                break;
            default:
                break;
        }
    }

    @Override
    public void showPreviewStatus(int position, final int status) {
        ViewHolderVideoWindow vh = getVideoViewHolder(position);
        if (vh == null) return;
        // Once a window is in state 4, a following 0 is ignored; only another status, such as 5,
        // takes it out of that state.
        if (vh.previewStatus == 4 && status == 0) {
            return;
        }
        vh.previewStatus = status;
        switch (status) {
            // 在线播放中/正常
            case 0:
            case 5:
                vh.ivItemPlay.setVisibility(View.GONE);
                vh.ivItemAdd.setVisibility(View.GONE);
                vh.ivItemRefresh.setVisibility(View.GONE);
                vh.progressbar.setVisibility(View.GONE);
                vh.tvSpeed.setVisibility(View.VISIBLE);
                // Only the focused window drives the shared play/stop icons and the screen-on
                // flags.
                if (focusPosition == position) showPreviewState(true);
                break;
            // 预览过程中
            case 3:
            case 4:
                vh.ivItemPlay.setVisibility(View.GONE);
                vh.ivItemAdd.setVisibility(View.GONE);
                vh.ivItemRefresh.setVisibility(View.GONE);
                vh.progressbar.setVisibility(View.VISIBLE);
                vh.tvSpeed.setVisibility(View.VISIBLE);
                if (focusPosition == position) showPreviewState(true);
                break;
            // 停止播放
            case 2:
                vh.ivItemPlay.setVisibility(View.VISIBLE);
                vh.ivItemAdd.setVisibility(View.GONE);
                vh.ivItemRefresh.setVisibility(View.GONE);
                vh.progressbar.setVisibility(View.GONE);
                vh.tvSpeed.setVisibility(View.GONE);
                if (focusPosition == position) showPreviewState(false);
                break;
            // 预览失败
            case 1:
                vh.ivItemPlay.setVisibility(View.GONE);
                vh.ivItemAdd.setVisibility(View.GONE);
                vh.ivItemRefresh.setVisibility(View.VISIBLE);
                vh.progressbar.setVisibility(View.GONE);
                vh.tvSpeed.setVisibility(View.GONE);
                if (focusPosition == position) showPreviewState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAuthCodeDialog(int position) {
        // Only one password dialog is shown at a time; a second request while it is open is
        // dropped.
        if (myDialogEnterNewPassword != null && myDialogEnterNewPassword.isShowing()) {
            return;
        }

        // Marks the next automatic resume to be skipped, so preview does not restart behind the
        // dialog.
        needPlay = false;
        myDialogEnterNewPassword = new MyDialog(mContext);
        myDialogEnterNewPassword.setTitle(getString(R.string.key_device_manager_input_pwd));
        myDialogEnterNewPassword.setEtInputMaxLength(16);
        myDialogEnterNewPassword.setShowOrHideEdit(true);
        myDialogEnterNewPassword.setEditHintText(getString(R.string.key_password_length_hint));
        myDialogEnterNewPassword.setPositiveClickListener(getString(R.string.key_confirm), () -> {
            String content = myDialogEnterNewPassword.getEditText();
            // Input shorter than 8 characters, or none at all, leaves the dialog open and sends
            // nothing.
            if (content == null || content.length() < 8) return;
            getP().bindDevice(position, content);
            myDialogEnterNewPassword.dismiss();
        });
        myDialogEnterNewPassword.setOnCancelListener(dialog -> needPlay = false);
        myDialogEnterNewPassword.show();
    }

    @Override
    public void showAuthCodeForceModifyDialog(Device device) {
        if (myShowDefaultPasswordDialog != null && myShowDefaultPasswordDialog.isShowing()) {
            return;
        }
        myShowDefaultPasswordDialog = new MyDialog(this);
        myShowDefaultPasswordDialog.setMessage(getString(R.string.key_default_password_modify_hint));
        myShowDefaultPasswordDialog.setPositiveClickListener(getString(R.string.key_confirm), () -> {
            myShowDefaultPasswordDialog.dismiss();
            // needPlay true makes preview resume after returning from the password change screen.
            needPlay = true;
            Intent intent = new Intent(this, DMPasswordModifyActivity.class);
            intent.putExtra("intent_device_uid", device.getCid());
            intent.putExtra("intent_modify_type", 3);
            startActivity(intent);
        });

        // The dialog cannot be dismissed with an outside tap, and cancelling it, e.g. with back,
        // leaves the preview screen.
        myShowDefaultPasswordDialog.setCanceledOnTouchOutside(false);
        myShowDefaultPasswordDialog.setOnCancelListener(dialog -> exitActivity());
        myShowDefaultPasswordDialog.show();
    }

    @Override
    public void showOrHideChannel(boolean IsShow) {
        ivChannel.setVisibility(IsShow ? View.VISIBLE : View.GONE);
        ivHChannel.setVisibility(IsShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideUnlock(boolean IsShow) {
        ivHUnlock.setVisibility(IsShow ? View.VISIBLE : View.GONE);
        // Any change to unlock visibility also closes the landscape unlock panel, so a stale panel
        // is not left open.
        showOrHideHUnlock(false);
        rlUnlock.setVisibility(IsShow ? View.VISIBLE : View.GONE);
        customLayout.refresh();
    }

    @Override
    public void showPreviewChannel(int channel) {
        boolean isCCTV = false;
        int num;
        // Channels of 100 and above are CCTV channels counted from 100; lower ones start at 1.
        // Channel 3 shows 3, while channel 101 shows 2 with the CCTV mark.
        if (channel >= 100) {
            num = channel - 100;
            isCCTV = true;
        } else {
            num = channel - 1;
        }
        num++;
        ivChannel.setNum(num);
        ivChannel.setCctv(isCCTV);
        ivHChannel.setNum(num);
        ivHChannel.setCctv(isCCTV);
    }

    @Override
    public void showPreviewState(boolean play) {
        if (play) {
            ivPlay.setImageResource(R.drawable.vertical_preview_stop_selector);
            ivHPlay.setImageResource(R.drawable.play_full_stop_selector);
            // The screen is kept on while the focused window plays, and the flag is cleared when
            // it stops.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else {
            ivPlay.setImageResource(R.drawable.vertical_preview_play_selector);
            ivHPlay.setImageResource(R.drawable.play_full_play_selector);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void showFpsState(int fps) {
        switch (fps) {
            case 0:
                ivHVideoFps.setImageResource(R.drawable.btn_preview_mode_normal_big_selecter);
                break;
            case 1:
                ivHVideoFps.setImageResource(R.drawable.btn_preview_mode_lowl_big_selecter);
                break;
            case 2:
                ivHVideoFps.setImageResource(R.drawable.btn_preview_mode_pic_big_selecter);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPreviewSpeed(int position, int speed) {
        ViewHolderVideoWindow vh = getVideoViewHolder(position);
        if (vh == null) return;

        // The rate is divided by 1024 and then by 8 before display, e.g. 81920 becomes "10.0kB/s".
        double speed1 = (double) speed / 1024 / 8;
        String speedStr = decimalFormat.format(speed1) + "kB/s";
        vh.tvSpeed.setText(speedStr);
    }

    @Override
    public void showRecordState(boolean RecordIng) {
        ivRecord.setImageResource(RecordIng ? R.drawable.play_video_btn_sel : R.drawable.vertical_preview_video_recording_selector);
        ivHRecord.setImageResource(RecordIng ? R.drawable.btn_full_screen_record_select : R.drawable.play_full_video_selector);
        llRecordingTime.setVisibility(RecordIng ? View.VISIBLE : View.GONE);
        // The recording clock base is reset on every call, so a new recording counts from zero;
        // stopping also shows the save hint.
        chRecord.setBase(SystemClock.elapsedRealtime());
        if (RecordIng) {
            chRecord.start();
        } else {
            chRecord.stop();
            showSnackBar(customLayout, R.string.key_record_save_hint);
        }
    }

    @Override
    public void showSnapShotView() {
        showSnackBar(customLayout, R.string.key_picture_save_hint);
    }

    @Override
    public void showTalkState(boolean TalkIng) {
        ivTalkIcon.setVisibility(TalkIng ? View.VISIBLE : View.GONE);
        // The talk icon animation is built on first use and reused afterwards.
        if (animationUtilsTalk == null) {
            animationUtilsTalk = new AnimationUtils(mContext);
            ImageView[] imageViews = new ImageView[]{ivTalkIcon};
            animationUtilsTalk.getFrameObj(imageViews);
        }
        if (TalkIng) {
            animationUtilsTalk.startFrameAnimation();
        } else {
            animationUtilsTalk.stopFrameAnimation();
        }
    }

    @Override
    public void showTrackState(boolean trackStatus) {
        if (trackStatus) {
            ivVoice.setImageResource(R.drawable.vertical_preview_sound_selector);
            ivHSound.setImageResource(R.drawable.play_full_sound_selector);
        } else {
            ivVoice.setImageResource(R.drawable.vertical_preview_mute_selector);
            ivHSound.setImageResource(R.drawable.play_full_mute_selector);
        }
    }

    @Override
    public void showTalkButtonState(boolean IsTalking) {
        if (!orientationEventListener.isPortrait()) {
            // In landscape the toolbar is forced visible, with auto-hide switched off while
            // talking and back on once talk ends.
            showOrHideTools(true, !IsTalking);
        }

        switch (device.getTalkMode()) {
            case 1:
                tvPressTalk.setVisibility(View.INVISIBLE);
                ivTalk.setImageResource(IsTalking ? R.drawable.duplex_voice_model_talking : R.drawable.selector_talk);
                ivHTalk.setImageResource(IsTalking ? R.drawable.big_duplex_voice_model_talking : R.drawable.btn_full_screen_talk);
                break;
            default:
                tvPressTalk.setVisibility(View.INVISIBLE);
                ivTalk.setImageResource(IsTalking ? R.drawable.btn_talk_press : R.drawable.selector_talk);
                ivHTalk.setImageResource(IsTalking ? R.drawable.btn_full_screen_talk_press : R.drawable.btn_full_screen_talk);
                break;
        }
    }

    @Override
    public void showTalkHintState(boolean talkHint) {
        tvPressTalk.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showVersionState(boolean newVersionExit) {
        if (newVersionExit) {
            setRightBtnDrawable(R.drawable.selector_setting_new);
        } else {
            setRightBtnDrawable(R.drawable.selector_setting);
        }
    }

    @Override
    public void showUnlockState(int lockid) {
        previewVerticalUnlockLayout.showUnlockState(lockid);
        previewHorizontalUnlockLayout.showUnlockState(lockid);
    }

    @Override
    public void showDirectUnlockState(int status) {
        switch (status) {
            case 1:
                // Status 1 shows a loading view that matches the orientation; 2, 3 and 4 show
                // success, failure and timeout messages; any other status just hides the loading
                // view.
                if (orientationEventListener.isPortrait()) {
                    showLoading();
                } else {
                    showFullScreenLoading();
                }
                break;
            case 2:
                hideLoading();
                showSnackBar(R.string.key_unlock_success);
                break;
            case 3:
                hideLoading();
                showSnackBar(R.string.key_unlock_fail);
                break;
            case 4:
                hideLoading();
                showSnackBar(R.string.key_unlock_timeout);
                break;
            default:
                hideLoading();
                break;
        }
    }

    @Override
    public void showWindowMode(int windowMode) {
        switch (windowMode) {
            case 1:
                ivHScreenSize.setImageResource(R.drawable.play_full_screen_ratio_selector);
                break;
            default:
                ivHScreenSize.setImageResource(R.drawable.play_full_screen_full_selector);
                break;
        }
    }

    @Override
    public void showOsdTime(int position, long time) {
        ViewHolderVideoWindow vh = getVideoViewHolder(position);
        if (vh == null) return;

        // The time is written only after showOsdInfo has set up the format and the Date for this
        // window.
        if (vh.deviceOsdInfo != null) {
            vh.date.setTime(time);
            vh.tvTime.setText(vh.simpleDateFormat.format(vh.date));
        }
    }

    private ViewHolderVideoWindow getVideoViewHolder(int position) {
        // Returns null when the grid has no cell at the position, which callers treat as "nothing
        // to update".
        ViewGroup viewGroup = (ViewGroup) grid.getChildAtPos(position);
        if (viewGroup == null) return null;

        ViewHolderVideoWindow vh;
        // The holder is cached on the cell as a tag keyed by R.id.iv_item_add, so findViewById
        // runs only the first time a cell is looked up.
        if (viewGroup.getTag(R.id.iv_item_add) == null) {
            vh = new ViewHolderVideoWindow();
            vh.ivItemAdd = viewGroup.findViewById(R.id.iv_item_add);
            vh.ivItemPlay = viewGroup.findViewById(R.id.iv_item_play);
            vh.ivItemRefresh = viewGroup.findViewById(R.id.iv_item_refresh);
            vh.progressbar = viewGroup.findViewById(R.id.progressbar);
            vh.tvStatus = viewGroup.findViewById(R.id.tv_status);
            vh.tvSpeed = viewGroup.findViewById(R.id.tv_speed);
            vh.tvChannel = viewGroup.findViewById(R.id.tv_channel);
            vh.tvTime = viewGroup.findViewById(R.id.tv_time);
            viewGroup.setTag(R.id.iv_item_add, vh);
        } else {
            vh = (ViewHolderVideoWindow) viewGroup.getTag(R.id.iv_item_add);
        }
        return vh;
    }

    @Override
    public PreviewContract.Presenter createPresenter() {
        return new PreviewPresenter(this, this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void showFullScreenLoading() {
        // Showing a loading view arms the pause filter, so a focus loss caused by the loading view
        // does not stop preview.
        filterPause.filter();// 加载时过滤随后的暂停
        super.showFullScreenLoading();
    }

    @Override
    public void showLoading() {
        filterPause.filter();// 加载时过滤随后的暂停
        super.showLoading();
    }

    @Override
    public void showNetworkTip() {
        LogUtil.i("QvNetUtil.getNetworkType(this):" + QvNetUtil.getNetworkType(this));
    }

    @Override
    public void showConnectType(int status) {
        addDebugInfo("connect type: " + status);
    }

    @Override
    public void showEnterPassword() {
        MyDialog dialog = new MyDialog(mContext);
        dialog.setTitle(R.string.key_device_manager_input_pwd);
        dialog.setEtInputMaxLength(16);
        dialog.setEditHintText(R.string.key_password_length_hint);
        dialog.setPositiveClickListener(R.string.key_confirm, () -> {
            // The dialog closes before its text is read; whatever was typed, an empty string
            // included, goes to the presenter unchecked.
            dialog.dismiss();

            String pwd = dialog.getEditText();
            getP().checkUnlockPassword(pwd);
        });

        dialog.setEditNum(true);
        dialog.setShowOrHideEdit(true);
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);

        // Arms the pause filter so the focus loss caused by this dialog does not stop preview.
        filterPause.filter();

        dialog.show();
    }

    private void showOrHideFullScreenView() {
        boolean isFullScreen = !orientationEventListener.isPortrait();

        // PTZ is switched off on every layout change.
        PagedDragDropGrid localGrid = grid;
        localGrid.setPTZEnabled(false);

        if (isFullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }

        // The screen size is re-measured for the new orientation before any layout below uses it.
        setWindowsSize();
        // Landscape goes full screen, hides the titlebar and portrait controls, fills the parent
        // and renders in the presenter's window mode. Portrait always renders in mode 0 but leaves
        // the presenter's stored mode alone, so landscape returns to it.
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            mTitlebar.setVisibility(View.GONE);
            rlHorizontalOperateLayout.setVisibility(View.VISIBLE);
            showOrHideTools(true);
            llControl.setVisibility(View.GONE);
            grid.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            refreshWindow(getP().getWindowMode());
        } else {
            llControl.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mTitlebar.setVisibility(View.VISIBLE);
            rlHorizontalOperateLayout.setVisibility(View.GONE);
            showOrHideTools(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, windowsHigh);
            params.addRule(RelativeLayout.BELOW, R.id.publico_titlebar);
            grid.setLayoutParams(params);
            refreshWindow(0);
        }

        // The grid's new size is known only after layout, so the adapter is given it in a posted
        // task and the grid is redrawn then.
        grid.post(() -> {
            mPlayAdapter.setGridParams(localGrid.getHeight(), localGrid.getWidth());
            localGrid.notifyDataSetChanged();
        });
        // Keeps the focused window's page in view after the relayout.
        grid.scrollToPage(focusPosition, false);

        // Moves each window's speed and status text further from the edges in landscape (100 px
        // against 20 px) and reapplies the OSD placement.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewHolderVideoWindow vh = getVideoViewHolder(i);
            if (vh == null) continue;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vh.tvSpeed.getLayoutParams());
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.setMarginEnd(orientationEventListener.isPortrait() ? 20 : 100);
            vh.tvSpeed.setLayoutParams(params);

            params = new FrameLayout.LayoutParams(vh.tvStatus.getLayoutParams());
            params.gravity = Gravity.START | Gravity.BOTTOM;
            params.setMarginStart(orientationEventListener.isPortrait() ? 20 : 100);
            vh.tvStatus.setLayoutParams(params);

            if (vh.deviceOsdInfo != null) {
                vh.deviceOsdInfo.applyTime(vh.tvTime);
                vh.deviceOsdInfo.applyChannel(vh.tvChannel);
            }
        }

        LogUtil.i("screen info: window high = " + windowsHigh);
    }

    @Override
    public void showChannelState(int channel, Device device) {
        DeviceChannelsInfo channelsInfo = device.getDeviceChannelsInfo();
        previewVerticalUnlockLayout.setLockNum(channel, device);
        previewHorizontalUnlockLayout.setLockNum(channel, device);

        setHLockNum(channel, channelsInfo);

        // Talk is enabled per channel; the portrait button is disabled while the landscape one is
        // hidden outright.
        boolean isTalkEnable = channelsInfo.isTalkEnable(channel);
        ivTalk.setEnabled(isTalkEnable);
        ivHTalk.setVisibility(isTalkEnable ? View.VISIBLE : View.INVISIBLE);
        customLayout.refresh();

        // The tag stores whether the device unlocks without a password; showOrHideTools and
        // showOrHideHUnlock read it to choose between the plain unlock bar and the unlock panel.
        ivHUnlock.setTag(device.isDeviceSwitchStateNoPasswordUnlock());
    }

    private void setHLockNum(int channel, DeviceChannelsInfo channelsInfo) {
        int lockNum = 0;
        // Counts the enabled locks among indexes 1 to 8 for the channel.
        for (int i = 1; i <= 8; i++) {
            if (channelsInfo.isLockEnable(channel, i)) {
                lockNum++;
            }
        }

        if (lockNum == 0) {
            ivHUnlock1.setVisibility(View.GONE);
            ivHUnlock2.setVisibility(View.GONE);
        } else if (lockNum == 1) {
            ivHUnlock1.setVisibility(View.VISIBLE);
            ivHUnlock2.setVisibility(View.GONE);
            boolean unlockEnable1 = channelsInfo.isLockEnable(channel, 2);
            ivHUnlock1.setImageResource(unlockEnable1 ? R.drawable.play_full_unlock_2_selector : R.drawable.play_full_unlock_1_selector);
            ivHUnlock1.setOnClickListener(v -> {
                getP().unlock(unlockEnable1 ? 2 : 1, "");
            });
        } else {
            ivHUnlock1.setVisibility(View.VISIBLE);
            ivHUnlock2.setVisibility(View.VISIBLE);
            ivHUnlock1.setImageResource(R.drawable.play_full_unlock_1_selector);
            ivHUnlock1.setOnClickListener(v -> {
                getP().unlock(1, "");
            });
            ivHUnlock2.setOnClickListener(v -> {
                getP().unlock(2, "");
            });
        }
    }

    @Override
    public void showOsdInfo(int position, DeviceOsdInfo deviceOsdInfo) {
        ViewHolderVideoWindow vh = getVideoViewHolder(position);
        if (vh == null) return;

        // Identical OSD info is ignored, so the per-window formatter and Date are not rebuilt.
        if (vh.deviceOsdInfo != null && vh.deviceOsdInfo.equals(deviceOsdInfo)) {
            LogUtil.i("equal");
            return;
        }
        LogUtil.i("osd info: " + deviceOsdInfo.toString());
        vh.deviceOsdInfo = deviceOsdInfo;
        // Times are formatted in UTC with the device's own pattern; the text is cleared until the
        // next showOsdTime fills it.
        vh.simpleDateFormat = new SimpleDateFormat(deviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
        vh.simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        vh.date = new Date();
        deviceOsdInfo.applyChannel(vh.tvChannel);
        deviceOsdInfo.applyTime(vh.tvTime);
        vh.tvChannel.init();
        vh.tvTime.setText("");
        vh.tvTime.init();
        vh.tvStatus.bringToFront();
    }

    /**
     * Building one of these marks a permission request as pending; every outcome clears the flag.
     * Subclasses that override success must call super so the flag is cleared.
     */
    class MySimpleRequestPermission extends QvPermissionUtils.SimpleRequestPermission {

        MySimpleRequestPermission(Context context) {
            super(context);
            PreviewActivity.this.isPermissionChecking = true;
        }

        @Override
        public void onRequestPermissionFailure(List<String> denyList) {
            super.onRequestPermissionFailure(denyList);
            PreviewActivity.this.isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> neverAskAgainList) {
            super.onRequestPermissionFailureWithNeverAskAgain(neverAskAgainList);
            PreviewActivity.this.isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionSuccess() {
            PreviewActivity.this.isPermissionChecking = false;
        }
    }

    /**
     * A pause is dropped right after loading, a dialog or a locked-screen resume has armed the
     * pause filter, and also while a permission prompt is open.
     */
    private void pause() {
        LogUtil.i("pause");
        if (filterPause.filter()) {
            LogUtil.i("filter");
            return;
        }

        if (isPermissionChecking) {
            return;
        }

        stop();
    }

    private void resume() {
        LogUtil.i("resume");
        // When the screen is locked, automatic preview is not started: settings are hidden and the
        // lock and pause filters are armed, so the stop and pause that follow are dropped too.
        if (QvSystemUtil.IsScreenLock()) {
            setRightBtnVisibility(false);
            filterLock.filter();
            filterPause.filter();
            LogUtil.i("锁屏情况下不允许自动预览");
            orientationEventListener.enable();
            return;
        }

        // Resumes repeated within 500 ms are ignored.
        if (filterResume.filter()) {
            LogUtil.i("filter");
            return;
        }

        orientationEventListener.enable();

        // A second lock check also marks the focused window as stopped, with its play button shown
        // and the speed hidden.
        if (SystemUtil.IsScreenLock()) {
            ViewHolderVideoWindow vh = getVideoViewHolder(focusPosition);
            if (vh != null) {
                vh.tvSpeed.setVisibility(View.GONE);
                vh.ivItemPlay.setVisibility(View.VISIBLE);
            }
            showPreviewState(false);
            setRightBtnVisibility(false);
            filterLock.filter();
            filterPause.filter();
            LogUtil.i("锁屏情况下不允许自动预览");
            return;
        }

        setRightBtnVisibility(true);
        if (device == null) return;

        getP().setTitle(focusPosition);

        // A needPlay of false consumes itself here and skips starting preview once.
        if (!checkNeedPlay(true)) {
            return;
        }
        getP().previewAllSwitch(true);

        // Below Android N an extra audio permission check is run on every resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            QvPermissionUtils.recordAudioCompatible(this, new MySimpleRequestPermission(this));
        }
    }

    private void stop() {
        LogUtil.i("stop");
        // Skipped when the lock filter is armed, so a stop that follows a locked-screen resume
        // leaves playback alone.
        if (filterLock.filter()) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        orientationEventListener.disable();

        // The playing state is recorded before all windows stop, so the next resume knows whether
        // to restart them.
        checkNeedPlay(false);

        getP().previewAllSwitch(false);
    }

    private boolean checkNeedPlay(boolean isResume) {
        LogUtil.i("checkNeedPlay: " + isResume + " need: " + needPlay);
        // Example: playing, then focus lost, so needPlay goes from null to true; on resume it is
        // not false, so it resets to null and preview restarts. After the password dialog sets
        // false, resume returns false once and the flag resets to null.
        if (isResume) {
            if (needPlay != null && !needPlay) {
                needPlay = null;
                return false;
            }
            needPlay = null;
        } else {
            if (needPlay == null) {
                needPlay = getP().isPlaying();
                LogUtil.i("need play = " + needPlay);
            }
        }
        return true;
    }

    private void exitActivity() {
        if (!exitAble) {
            LogUtil.i("filter");
            return;
        }

        // When this is the only activity in the task, the main tab screen is opened first so that
        // closing preview does not leave the app.
        if (isTaskRoot()) {
            startActivity(MainTabActivity.class);
        }
        finish();
    }

    private void showFpsPopWindow(View view) {
        dismissFpsPopWindow();

        // The three choices are indexes 0 to 2, the same values showFpsState maps to icons; the
        // current device fps is preselected.
        int select = device.getFps();

        videoSelectPopupWindow = new VideoSelectPopupWindow(getApplicationContext(), "", new int[]{
                R.drawable.btn_preview_mode_normal_selecter, R.drawable.btn_preview_mode_low_selecter,
                R.drawable.btn_preview_mode_pic_selecter
        }, select);
        videoSelectPopupWindow.setCustomViewlistener(select1 -> getP().setFps(select1));
        videoSelectPopupWindow.setFocusable(false);
        videoSelectPopupWindow.showViewUp(view);
    }

    private void dismissFpsPopWindow() {
        if (videoSelectPopupWindow != null && videoSelectPopupWindow.isShowing()) {
            videoSelectPopupWindow.dismiss();
        }
    }

    private void showChannelSelectPopWindow(View view) {
        // Any open picker is closed first, so there is never more than one; a new one is built for
        // the current device every time.
        dismissChannelSelectPopWindow();

        channelSelectPopupWindow = new ChannelSelectPopupWindow(mContext, device);

        channelSelectPopupWindow.setCustomViewListener(info -> getP().channelSwitch(info));

        channelSelectPopupWindow.setFocusable(false);

        channelSelectPopupWindow.showViewUp(view);
    }

    private void dismissChannelSelectPopWindow() {
        if (channelSelectPopupWindow != null && channelSelectPopupWindow.isShowing()) {
            channelSelectPopupWindow.dismiss();
        }
    }

    private void showOrHideTools(boolean show) {
        showOrHideTools(show, true);
    }

    private void showOrHideTools(boolean show, boolean autoHide) {
        // Any pending auto-hide is cancelled first, so showing again restarts the full five
        // seconds and hiding cannot be undone by an old timer.
        if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) {
            disposableHToolsTimeout.dispose();
        }
        if (show && autoHide) {
            // The timer ticks on the io scheduler and is delivered on the main thread, where it
            // hides the toolbar; its subscription is kept so the next call can cancel it.
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable mDisposable) {
                            super.onSubscribe(mDisposable);
                            disposableHToolsTimeout = mDisposable;
                        }

                        @Override
                        public void onNext(Long time) {
                            showOrHideTools(false);
                        }
                    });
        }

        // The flag is updated even before the views are bound, so the overlay toggle stays
        // consistent.
        isShowTools = show;

        if (llHorizontalToolbar == null) return;
        llHorizontalToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        ivHBack.setVisibility(show ? View.VISIBLE : View.GONE);
        // The unlock part follows both the toolbar and isShowHUnlock; the password-free flag from
        // showChannelState picks which unlock view to drive.
        Boolean noPwd = (Boolean) ivHUnlock.getTag();
        if (noPwd != null && noPwd) {
            llUnlockBar.setVisibility(isShowHUnlock && show ? View.VISIBLE : View.GONE);
        } else {
            previewHorizontalUnlockLayout.setVisibility(isShowHUnlock && show ? View.VISIBLE : View.GONE);
        }
        // Any change to the toolbar also closes both pop-up pickers.
        dismissFpsPopWindow();
        dismissChannelSelectPopWindow();
    }

    private void showOrHideHUnlock(boolean isShow) {
        this.isShowHUnlock = isShow;
        // Without the password-free flag, the panel is used and the unlock button icon also shows
        // whether it is open.
        Boolean noPwd = (Boolean) ivHUnlock.getTag();
        if (noPwd != null && noPwd) {
            llUnlockBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            previewHorizontalUnlockLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ivHUnlock.setImageResource(isShow ? R.drawable.btn_full_screen_unlock_select : R.drawable.play_full_unlock_selector);
        }
    }
}
