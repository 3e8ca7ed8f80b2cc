/*
 * Plays back recordings stored on a device: the user picks a date and filters, the activity lists
 * the recordings, and the chosen one plays on a GL surface with a seek bar, an on-screen
 * time/channel overlay, and snapshot, record and sound controls, in either a portrait layout or a
 * landscape full-screen layout. The activity is the View half of a presenter reached through
 * getP(): taps and lifecycle events call into the presenter, and the presenter calls back the
 * show* methods to update widgets. onResume, onPause and focus changes all go through resume() and
 * pause(), which use click filters, the tri-state needPlay flag and isPermissionChecking to decide
 * whether playback starts or stops. The video frame's height comes from a stored height/width
 * ratio, which is updated whenever the rendered picture reports a new size.
 */
package com.taltalia.ubell.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.adapter.BottomDialogAdapter;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.ubell.publico.listener.impl.OrientationEventListenerImpl;
import com.taltalia.ubell.publico.util.NativeImageLoader;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.publico.view.MyStrokeTextView;
import com.taltalia.ubell.publico.widget.DropDownMenu;
import com.taltalia.ubell.video.adapter.PlaybackRecordAdapter;
import com.taltalia.ubell.video.common.VideoVariates;
import com.taltalia.ubell.video.contract.PlaybackContract;
import com.taltalia.ubell.video.model.PlaybackModel;
import com.taltalia.ubell.video.presenter.PlaybackPresenter;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackActivity extends TitlebarBaseDeviceActivity<PlaybackContract.Presenter>
        implements PlaybackContract.View {

    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.sv_window)
    MyGLSurfaceView svWindow;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.v_cut_line)
    View vCutLine;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.cl_no_record)
    ConstraintLayout clNoRecord;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_cut_lint_play)
    ImageView ivCutLintPlay;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_cut_lint_voice)
    ImageView ivCutLintVoice;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_cut_lint_record)
    ImageView ivCutLintRecord;

    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.ddm_main)
    DropDownMenu ddmMain;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_h_back)
    ImageView ivHBack;
    @BindView(R.id.tv_channel)
    MyStrokeTextView tvChannel;
    @BindView(R.id.tv_time)
    MyStrokeTextView tvTime;
    @BindView(R.id.iv_h_screen_size)
    ImageView ivHScreenSize;
    @BindView(R.id.ll_horizontal_toolbar)
    LinearLayout llHorizontalToolbar;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.iv_h_play)
    ImageView ivHPlay;
    @BindView(R.id.iv_h_record)
    ImageView ivHRecord;
    @BindView(R.id.iv_h_screenshot)
    ImageView ivHScreenshot;
    @BindView(R.id.iv_h_sound)
    ImageView ivHSound;
    @BindView(R.id.sb_time)
    SeekBar sbTime;
    @BindView(R.id.iv_item_play)
    ImageView ivItemPlay;
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_date_above)
    ImageView ivDateAbove;
    @BindView(R.id.iv_date_next)
    ImageView ivDateNext;
    @BindView(R.id.cl_date)
    ConstraintLayout clDate;
    @BindView(R.id.ch_record)
    Chronometer chRecord;
    @BindView(R.id.ll_recording_time)
    LinearLayout llRecordingTime;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;

    /**
     * Set by MySimpleRequestPermission's constructor and cleared by each of its result callbacks;
     * while it is true, pause() does nothing.
     */
    private boolean isPermissionChecking = false;
    /**
     * Whether the landscape controls (llControl and ivHBack) are visible; a touch on the video
     * flips it.
     */
    private boolean isShowTools = false;

    private PlaybackRecordAdapter playbackRecordAdapter;
    private TimePickerView mTimePicker;
    /**
     * Guards the record buttons in onViewClicked: when filter() reports true, the tap is dropped
     * before any permission request.
     */
    private QvClickFilter clickFilterRecord = new QvClickFilter(2000);

    private OrientationEventListenerImpl orientationEventListener;

    /**
     * filterResume and filterPause gate resume() and pause(). The loading methods call filter()
     * only for its effect on the filter's state, and onConfigurationChanged resets both.
     */
    private QvClickFilter filterResume = new QvClickFilter(500);
    private QvClickFilter filterPause = new QvClickFilter(500);
    private QvClickFilter filterBackPress = new QvClickFilter(800);
    /**
     * Three states. null means no playback state is saved; true or false is whether the presenter
     * was playing at the last pause. checkNeedPlay reads and clears it.
     */
    private Boolean needPlay = null;

    /**
     * exitActivity() does nothing while this is false.
     */
    private boolean exitAble = true;
    /**
     * Handle to the pending 5-second auto-hide timer for the landscape tools, so that a newer
     * showOrHideTools call can cancel it.
     */
    private Disposable disposableHToolsTimeout;
    private int screenHigh;
    private int screenWidth;
    /**
     * Pixel height of the video frame in portrait, computed by setWindowsHigh().
     */
    private int windowsHigh;

    /**
     * This same list instance is handed to PlaybackRecordAdapter in initView, so clearing or
     * refilling it changes what the adapter shows once it is notified.
     */
    private List<QvMediaFile> mediaFileList = new ArrayList<>();

    /**
     * Last status accepted by showPlayStatus; -1 until the first call.
     */
    private int previewStatus = -1;
    /**
     * Holds the most recent -100 or -101 passed to showPlayInfo; while it is -100, some later
     * status codes are ignored.
     */
    private int showStatus = -1;
    /**
     * deviceOsdInfo, simpleDateFormat and dateOsd are set together in showOsdInfo. showOsdTime
     * relies on all three and checks only deviceOsdInfo.
     */
    private DeviceOsdInfo deviceOsdInfo = null;
    private SimpleDateFormat simpleDateFormat = null;
    private Date dateOsd = null;
    private Date queryDate = null;
    /**
     * Reused by showProgress and showTimeInfo, together with datePlay, to format play positions as
     * HH:mm:ss.
     */
    private SimpleDateFormat dateFormatPlay = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    ;
    private Date datePlay = new Date();
    /**
     * True when the intent carried a single recording to play; the date bar, filter menu and list
     * are then hidden, and list updates are ignored.
     */
    private boolean isDirectPlaybackMode = false;

    /**
     * Keeps the screen on and lets the activity show over the lock screen during playback.
     * clearFlagForWindow removes the keep-on and turn-on flags but leaves FLAG_SHOW_WHEN_LOCKED
     * set.
     */
    private void addFlagForWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Tells resume() whether to start playing, based on the state pause() saved. Called with false
     * and needPlay null, it saves getP().isPlaying(); a later call with false keeps the first
     * saved value. Called with true, it returns false only when the saved value is false, and it
     * always clears the saved value. Trace: pausing while stopped saves false, so the next resume
     * returns false and playback stays off; a resume after that finds null and returns true.
     */
    private boolean checkNeedPlay(boolean needPlay) {
        LogUtil.i("checkNeedPlay: " + needPlay + " need: " + this.needPlay);
        if (needPlay) {
            if (this.needPlay != null && !this.needPlay) {
                this.needPlay = null;
                return false;
            }
            this.needPlay = null;
        } else {
            if (this.needPlay == null) {
                this.needPlay = getP().isPlaying();
                LogUtil.i("need play = " + this.needPlay);
            }
        }
        return true;
    }

    private void clearFlagForWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * When this activity is the only one left in its task, the main tab screen is opened first, so
     * that leaving playback does not close the app.
     */
    private void exitActivity() {
        if (!exitAble) {
            LogUtil.i("filter");
            return;
        }
        if (isTaskRoot()) {
            startActivity(MainTabActivity.class);
        }
        this.finish();
    }

    private void findSelectFile(long time) {
        // A copy of the list taken on the main thread is scanned on an io thread, while
        // mediaFileList is only changed on the main thread. A file matches when the time falls in
        // the range from its start (included) to its end (excluded). No match gives -1, which
        // clears the highlighted row.
        List<QvMediaFile> files = new ArrayList<>(mediaFileList);
        Observable
                .create((ObservableOnSubscribe<Integer>) emitter -> {
                    for (int i = 0; i < files.size(); i++) {
                        QvMediaFile qvMediaFile = files.get(i);
                        if (time >= qvMediaFile.getStartTime().parseTime() && time < qvMediaFile.getEndTime().parseTime()) {
                            emitter.onNext(i);
                            emitter.onComplete();
                            return;
                        }
                    }

                    LogUtil.e("no found target file!");
                    emitter.onNext(-1);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        playbackRecordAdapter.setSelectName(integer >= 0
                                ? files.get(integer).getFileName() : "");
                        playbackRecordAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fallback height for the portrait video frame: 23/50 of the screen height minus 50dp. For
     * example, a 2000px screen at density 3 gives (2000 - 150) * 23 / 50 = 851. The multiply comes
     * before the integer divide, so only the final result is truncated.
     */
    private int getWindowsHigh() {
        return (ScreenUtil.getScreenHeight(this) - ScreenUtils.dp2PxInt(this, 50)) * 23 / 50;
    }

    /**
     * Builds the two drop-down tabs. A row's position is passed straight to the presenter, so the
     * order of items in types and items is the code the presenter receives.
     */
    private void initDropDownView() {
        //页面添加数据
        List<View> popupViews = new ArrayList<>();
        final List<String> tabTitles = new ArrayList<>();
        //初始化标题
        tabTitles.add(getString(R.string.key_video));
        tabTitles.add(getString(R.string.key_all));

        final ListView typeListView = new ListView(mContext);
        final String[] types = {getString(R.string.key_video), getString(R.string.key_picture)};
        typeListView.setDividerHeight(1);
        final BottomDialogAdapter adapter = new BottomDialogAdapter(mContext, types, 0);
        typeListView.setAdapter(adapter);
        ListView motionListView = new ListView(mContext);
        final String[] items = {getString(R.string.key_all), getString(R.string.key_alarm_motion), getString(R.string.key_hand)};
        motionListView.setDividerHeight(1);
        final BottomDialogAdapter adapterMotion = new BottomDialogAdapter(mContext, items, 0);
        motionListView.setAdapter(adapterMotion);
        popupViews.add(typeListView);
        popupViews.add(motionListView);
        typeListView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            ddmMain.setTabText(types[position]);
            ddmMain.closeMenu();
            getP().setRecordFileType(position);
        });
        motionListView.setOnItemClickListener((parent, view, position, id) -> {
            adapterMotion.setSelectedPosition(position);
            adapterMotion.notifyDataSetChanged();
            ddmMain.setTabText(items[position]);
            ddmMain.closeMenu();
            getP().setRecordMediaType(position);
        });
        ddmMain.setDropDownMenu(tabTitles, popupViews);
    }

    /**
     * Stops playback when the activity leaves the foreground. Nothing happens while a permission
     * request is pending, because the request itself can pause the activity and playback should
     * resume afterwards. The current playing state is saved before playSwitch(false) so that
     * resume() can restore it.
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

        // Rotation is ignored while paused; resume() turns the listener back on.
        orientationEventListener.disable();
        clearFlagForWindow();

        LogUtil.i("checkNeedPlay: false need: " + needPlay);
        // The saved flag stays as it was if onWindowFocusChanged already stored it; only the first
        // save after a resume counts.
        checkNeedPlay(false);
        getP().playSwitch(false);
    }

    /**
     * Posting to the surface defers the mode change until the view has processed pending layout,
     * such as the layout params that showOrHideFullScreenView sets just before calling this.
     */
    private void refreshWindow(int showMode) {
        LogUtil.i("refreshWindow: " + showMode);
        svWindow.post(() -> svWindow.setShowMode(showMode));
    }

    /**
     * Restarts playback when the activity comes back. Under a screen lock only rotation tracking
     * is re-enabled. Otherwise, after the filter, device and saved-state checks pass, the screen
     * flags are set and the presenter is asked to play.
     */
    private void resume() {
        LogUtil.i("resume");

        if (QvSystemUtil.IsScreenLock()) {
            LogUtil.i("锁屏情况下不允许自动预览");
            orientationEventListener.enable();
            return;
        }

        if (filterResume.filter()) {
            LogUtil.i("filter");
            return;
        }

        if (device == null) {
            return;
        }
        // The listener is enabled before the second lock check, so rotation still works when
        // SystemUtil reports a lock that QvSystemUtil did not.
        orientationEventListener.enable();
        if (SystemUtil.IsScreenLock()) {
            LogUtil.i("锁屏情况下不允许自动预览");
            return;
        }

        if (!checkNeedPlay(true)) {
            return;
        }

        addFlagForWindow();
        getP().playSwitch(true);
        // Below API 24 the record-audio check goes through the compatibility path. Its callback
        // object raises isPermissionChecking until a result arrives.
        if (Build.VERSION.SDK_INT < 24) {
            QvPermissionUtils.recordAudioCompatible(this, new MySimpleRequestPermission(this));
        }
    }

    /**
     * Turns a frame size into a height/width ratio string. For example, 1920x1080 gives "0.5625".
     * Only when it differs from the ratio stored on the device is the presenter given the new
     * scale and the layout recomputed, so the same size reported again causes no relayout.
     */
    private void setWindowSize(int width, int height) {
        String m = "";
        try {
            m = String.valueOf(height * 1.0 / width);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        LogUtil.i("onChange: " + width + " : " + height + " : " + m);
        if (!m.equals(device.getScreenPlaybackInfo())) {
            String finalM = m;
            QvRxJavaUtils.Wait(0, () -> {
                getP().setWindowScale(finalM);
                setWindowsHigh();
                showOrHideFullScreenView();
            });
        }
    }

    /**
     * Portrait frame height is screenWidth times the stored ratio. For example, 1080 * 0.5625 =
     * 607. An empty, unparsable or non-positive ratio falls back to getWindowsHigh().
     */
    private void setWindowsHigh() {
        double dm = 0;
        if (!TextUtils.isEmpty(device.getScreenPlaybackInfo())) {
            try {
                dm = Double.parseDouble(device.getScreenPlaybackInfo());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        if (dm > 0) {
            windowsHigh = (int) (screenWidth * dm);
        } else {
            windowsHigh = getWindowsHigh();
        }
        LogUtil.i("setWindowsHigh: " + windowsHigh);
    }

    /**
     * Sizes saved in SpUtil win when both are positive. Otherwise the visible display frame is
     * measured, and its sides are swapped in landscape so that screenHigh and screenWidth always
     * mean the portrait height and width.
     */
    private void setWindowsSize() {
        // These locals shadow the fields of the same names; the fields are assigned only through
        // this.
        int screenHigh = SpUtil.getInstance().getAppIsScreenSizeHigh();
        int screenWidth = SpUtil.getInstance().getAppIsScreenSizeWidth();

        if (screenHigh > 0 && screenWidth > 0) {
            this.screenHigh = screenHigh;
            this.screenWidth = screenWidth;
        } else {
            View view = getWindow().getDecorView();//decorView是window中的最顶层view，可以从window中获取到decorView，然后decorView有个getWindowVisibleDisplayFrame方法可以获取到程序显示的区域，包括标题栏，但不包括状态栏。
            Rect frame = new Rect();
            view.getWindowVisibleDisplayFrame(frame);

            if (orientationEventListener.isPortrait()) {
                this.screenHigh = frame.bottom;
                this.screenWidth = frame.right;
            } else {
                this.screenHigh = frame.right;
                this.screenWidth = frame.bottom;
            }

        }
        LogUtil.i("screenHigh = " + this.screenHigh + " screenWidth = " + this.screenWidth);
    }

    /**
     * Switches between the two layouts based on the orientation listener rather than the
     * Configuration object. In landscape the frame fills the parent, the tools auto-hide and a
     * touch toggles them. In portrait the frame sits under the title bar at windowsHigh and always
     * uses window mode 0. The OSD views are re-applied afterwards because the layout change
     * affects them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showOrHideFullScreenView() {
        boolean isFullScreen = !orientationEventListener.isPortrait();
        LogUtil.i("showOrHideFullScreenView: " + isFullScreen);
        if (isFullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }

        // Screen size is re-read on every switch so that later height calculations use the
        // dimensions of the new orientation.
        setWindowsSize();

        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            mTitlebar.setVisibility(View.GONE);
            llControl.setPadding(ScreenUtil.dip2px(mContext, 10), 0, ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10));
            llHorizontalToolbar.setVisibility(View.VISIBLE);
            llTime.setBackgroundResource(R.drawable.publico_background_gray);
            ivHBack.setVisibility(View.VISIBLE);

            showOrHideTools(true);
            // Returning false leaves the touch unconsumed, so the views below still receive it.
            flWindow.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    showOrHideTools(!isShowTools);
                }
                return false;
            });

            flWindow.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT));
            // Landscape restores the mode the user chose with the screen-size button; portrait
            // always passes 0.
            refreshWindow(getP().getWindowMode());
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mTitlebar.setVisibility(View.VISIBLE);
            llControl.setPadding(0, 0, 0, 0);
            llHorizontalToolbar.setVisibility(View.GONE);
            llTime.setBackgroundResource(android.R.color.transparent);
            ivHBack.setVisibility(View.GONE);

            showOrHideTools(false);
            llControl.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams clp =
                    new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            windowsHigh);
            clp.topToBottom = R.id.publico_titlebar;
            flWindow.setLayoutParams(clp);
            flWindow.setOnTouchListener(null);
            refreshWindow(0);
        }

        if (deviceOsdInfo != null) {
            deviceOsdInfo.applyTime(tvTime);
            deviceOsdInfo.applyChannel(tvChannel);
        }
        LogUtil.i("screen info: window high = " + windowsHigh);
    }

    private void showOrHideTools(boolean show) {
        showOrHideTools(show, true);
    }

    /**
     * Calling filterResume.filter() here changes the filter's state, so a resume() that arrives
     * right after loading ends may be dropped.
     */
    @Override
    public void hideLoading() {
        filterResume.filter();
        super.hideLoading();
    }

    /**
     * Sets up the recording list, tracks navigation-bar visibility in
     * ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE, builds the filter menu, and builds a date picker
     * that shows only year, month and day. Picking a date makes it the query date and asks the
     * presenter for that day's recordings.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.bringToFront();

        playbackRecordAdapter = new PlaybackRecordAdapter(mediaFileList);
        rvRecord.setAdapter(playbackRecordAdapter);
        rvRecord.setLayoutManager(new LinearLayoutManager(mContext));
        if (!ScreenUtil.checkNavigationBarShow(this, this.getWindow())) {
            ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = 1;
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    LogUtil.e("setOnSystemUiVisibilityChangeListener: " + visibility);
                    ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
                }
        );
        initDropDownView();

        queryDate = new Date();
        mTimePicker = new TimePickerView.Builder(this, (date, v) -> {
            queryDate = date;
            getP().setRecordDate(date);

        })
                .isCenterLabel(true)//是否显示为中心标签
                .isCyclic(true)//是否循环滚动
                .setLabel("-", "-", "", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})//显示类型
                .setDate(QvDateUtil.getCalendarByDate(queryDate))//初始日期
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both filters are reset so that the pause and resume that come with a rotation are not
        // dropped as repeats.
        filterPause.resetLastClickTime();
        filterResume.resetLastClickTime();
        showOrHideFullScreenView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage");
        // Events for other devices are ignored; only an event whose uid equals this device's cid
        // makes the presenter reload device info.
        if (device.getCid().equals(event.getUid())) {
            getP().updateDeviceInfo();
        }
    }

    /**
     * Back is always consumed. In landscape it rotates to portrait instead of leaving. Repeated
     * presses inside the back filter's window are swallowed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (filterBackPress.filter()) {
                return true;
            }
            if (!orientationEventListener.isPortrait()) {
                orientationEventListener.setPortrait(true);
            } else {
                exitActivity();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange event) {
        LogUtil.i("onMessageReceive network: " + event.isEnable());
        // When the network comes back, the presenter restarts only if it was playing; a stopped
        // player stays stopped.
        if (event.isEnable() && getP().isPlaying()) {
            getP().reStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        resume();
    }

    @OnClick({R.id.iv_play, R.id.iv_record, R.id.iv_h_play, R.id.iv_h_record,
            R.id.iv_h_screenshot, R.id.iv_snapshot, R.id.iv_h_sound, R.id.iv_voice, R.id.iv_h_back, R.id.iv_h_screen_size,
            R.id.iv_fullscreen, R.id.iv_date_above, R.id.iv_date_next, R.id.tv_refresh, R.id.iv_item_play, R.id.tv_date})
    public void onViewClicked(View view) {
        // Any tap on a landscape toolbar button shows the tools again, which also restarts the
        // 5-second auto-hide timer; the second switch then performs the action.
        switch (view.getId()) {
            case R.id.iv_h_play:
            case R.id.iv_h_record:
            case R.id.iv_h_screenshot:
            case R.id.iv_h_sound:
            case R.id.iv_h_screen_size:
                showOrHideTools(true);
                break;
        }

        switch (view.getId()) {
            case R.id.iv_date_above:
                // Playback stops before the query date moves by one day, and the presenter is then
                // asked for that day's recordings.
                getP().playSwitch(false);
                queryDate = QvDateUtil.getSpecifiedDayBefore(queryDate);
                getP().setRecordDate(queryDate);
                break;
            case R.id.iv_date_next:
                getP().playSwitch(false);
                queryDate = QvDateUtil.getSpecifiedDayAfter(queryDate);
                getP().setRecordDate(queryDate);
                break;
            case R.id.iv_fullscreen:
                orientationEventListener.setPortrait(false);
                break;
            case R.id.iv_h_back:
                orientationEventListener.setPortrait(true);
                break;
            case R.id.iv_play:
            case R.id.iv_h_play:
            case R.id.iv_item_play:
                getP().playSwitch();
                break;
            case R.id.tv_refresh:
                getP().setRecordDate(queryDate);
                break;
            case R.id.iv_snapshot:
            case R.id.iv_h_screenshot:
                // Snapshot and record run only after storage permission is granted. Each subclass
                // calls super first so that isPermissionChecking is cleared before the presenter
                // acts.
                QvPermissionUtils.externalStorage(mContext,
                        new MySimpleRequestPermission(mContext) {
                            @Override
                            public void onRequestPermissionSuccess() {
                                super.onRequestPermissionSuccess();
                                getP().snapshot();
                            }
                        });
                break;
            case R.id.iv_record:
            case R.id.iv_h_record:
                if (clickFilterRecord.filter()) {
                    return;
                }
                QvPermissionUtils.externalStorage(mContext,
                        new MySimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        super.onRequestPermissionSuccess();
                        getP().recordSwitch();
                    }
                });
                break;
            case R.id.iv_voice:
            case R.id.iv_h_sound:
                getP().trackSwitch();
                break;
            case R.id.iv_h_screen_size:
                // Toggles window mode between 0 and 1 in the presenter and on the surface. Any
                // other mode value leaves both unchanged.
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
            case R.id.tv_date:
                // The picker is reset to the current query date each time, so it opens on the day
                // shown even after the arrow buttons changed it.
                mTimePicker.setDate(QvDateUtil.getCalendarByDate(queryDate));
                mTimePicker.show();
                break;
        }
    }

    /**
     * Regaining focus restarts playback if the presenter is not playing. Losing focus first saves
     * whether it was playing, then pauses only if it is playing, so that resume() can later
     * restore that state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("onWindowFocusChanged: " + hasFocus);
        if (getP() == null) {
            return;
        }
        if (hasFocus) {
            if (!getP().isPlaying()) {
                resume();
            }
        }
        if (!hasFocus) {
            checkNeedPlay(false);
        }
        if (!hasFocus && getP().isPlaying()) {
            pause();
        }
    }

    /**
     * Sizes the portrait frame under the title bar before the presenter is given the surface. The
     * "intent_record_info" extra, when present, is cast to QvSearchMedia and switches to direct
     * mode with the date bar, filter menu and list hidden.
     */
    @Override
    public void processLogic() {
        super.processLogic();
        setTitlebar(device.getDeviceName());
        setWindowsSize();
        setWindowsHigh();
        ConstraintLayout.LayoutParams clp =
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        windowsHigh);
        clp.topToBottom = R.id.publico_titlebar;
        flWindow.setLayoutParams(clp);

        Serializable recordInfo = getIntent().getSerializableExtra("intent_record_info");
        if (recordInfo != null) {
            isDirectPlaybackMode = true;
            clDate.setVisibility(View.GONE);
            ddmMain.setVisibility(View.GONE);
            rvRecord.setVisibility(View.GONE);
            getP().setDevice(device, svWindow, (QvSearchMedia) recordInfo);
        } else {
            getP().setDevice(device, svWindow);
        }
    }

    /**
     * Empties the shared list and the highlighted name, removes the still image and hides the time
     * bar. This is what the view shows before new recordings arrive.
     */
    @Override
    public void resetData() {
        mediaFileList.clear();
        playbackRecordAdapter.setSelectName("");
        playbackRecordAdapter.notifyDataSetChanged();
        ivWindow.setImageBitmap(null);
        llTime.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setActivityTitle(String title) {
        setTitlebar(title);
    }

    /**
     * Creates orientationEventListener, which resume(), pause(), onKeyDown and the layout code
     * use, so this must run before any of them.
     */
    @Override
    public void setListener() {
        super.setListener();
        orientationEventListener = new OrientationEventListenerImpl(this);
        orientationEventListener.setAutoRotateEnable(true);
        playbackRecordAdapter.setListener(position -> {
            // position indexes mediaFileList, the same list the adapter shows.
            getP().selectFile(mediaFileList.get(position));
        });
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress seen. onProgressChanged also fires for setProgress calls
            // from showProgress, so a touch without dragging seeks to the last position shown. It
            // is reset to -1 after each touch.
            int time = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                time = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i("onStartTrackingTouch");
                // Playback pauses while the user drags, and onStopTrackingTouch seeks to the
                // released position.
                getP().playPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i("onStopTrackingTouch");
                if (time >= 0) {
                    getP().seekTime(time);
                } else {
                    LogUtil.i("time error: " + time);
                }
                time = -1;
            }
        });
        // Every new size reported by the surface goes through setWindowSize, which relayouts only
        // when the ratio changes.
        svWindow.setOnViewSizeChangeListener((width, height) -> {
            setWindowSize(width, height);
        });
    }

    @Override
    public void showCurrentDate(String date) {
        tvDate.setText(date);
    }

    @Override
    protected void showFullScreenLoading() {
        filterPause.filter();
        super.showFullScreenLoading();
    }

    /**
     * Highlights the recording in list mode, then shows its picture. Either the bitmap that
     * loadNativeImage returns or the one passed to its callback is displayed; showImage(Bitmap)
     * ignores null, so whichever one is not null is shown.
     */
    @Override
    public void showImage(QvMediaFile qvMediaFile, File imgFile) {
        if (!isDirectPlaybackMode) {
            playbackRecordAdapter.setSelectName(qvMediaFile.getFileName());
            playbackRecordAdapter.notifyDataSetChanged();
        }

        Bitmap bitmap = NativeImageLoader.getInstance(mContext)
                .loadNativeImage(
                        imgFile.getAbsolutePath(), false,
                        (bitmap1, imagePath) -> {
                            showImage(bitmap1);
                        });
        showImage(bitmap);
    }

    @Override
    public void showLoading() {
        filterPause.filter();
        super.showLoading();
    }

    /**
     * true shows the live playback controls and surface; false hides them and shows the still
     * image in ivWindow instead. The OSD views are hidden only when false; they return through
     * DeviceOsdInfo when info is applied again.
     */
    @Override
    public void showMode(boolean show) {
        LogUtil.i("showMode: " + show);
        ivPlay.setVisibility(show ? View.VISIBLE : View.GONE);
        ivCutLintPlay.setVisibility(show ? View.VISIBLE : View.GONE);
        ivHPlay.setVisibility(show ? View.VISIBLE : View.GONE);
        ivRecord.setVisibility(show ? View.VISIBLE : View.GONE);
        ivCutLintRecord.setVisibility(show ? View.VISIBLE : View.GONE);
        ivHRecord.setVisibility(show ? View.VISIBLE : View.GONE);

        ivVoice.setVisibility(show ? View.VISIBLE : View.GONE);
        ivCutLintVoice.setVisibility(show ? View.VISIBLE : View.GONE);
        ivHSound.setVisibility(show ? View.VISIBLE : View.GONE);

        llTime.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ivItemPlay.setEnabled(show);
        svWindow.setVisibility(show ? View.VISIBLE : View.GONE);
        ivWindow.setVisibility(show ? View.GONE : View.VISIBLE);
        ivHScreenSize.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            tvTime.setVisibility(View.GONE);
            tvChannel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOsdInfo(DeviceOsdInfo info) {
        // Identical info is ignored, which keeps the formatter and views as they are. New info
        // builds the formatter that showOsdTime uses from the device's own time format.
        if (deviceOsdInfo != null && deviceOsdInfo.equals(info)) {
            LogUtil.i("equal");
            return;
        }
        LogUtil.i("osd info: " + info.toString());
        deviceOsdInfo = info;
        simpleDateFormat = new SimpleDateFormat(deviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
        dateOsd = new Date();
        deviceOsdInfo.applyChannel(tvChannel);
        deviceOsdInfo.applyTime(tvTime);
        tvStatus.bringToFront();
    }

    /**
     * Nothing happens until showOsdInfo has run, because simpleDateFormat and dateOsd are created
     * there.
     */
    @Override
    public void showOsdTime(long time) {
        if (deviceOsdInfo != null) {
            tvTime.init();
            tvChannel.init();
            dateOsd.setTime(time);
            tvTime.setText(simpleDateFormat.format(dateOsd));
        }
    }

    /**
     * Maps presenter status codes to the overlay text. Once -100 has hidden the overlay, codes 2,
     * 19 and 4 are ignored, so connecting or buffering text does not reappear; only -101 changes
     * showStatus away from -100.
     */
    @Override
    public void showPlayInfo(int info) {
        LogUtil.i("showPlayInfo: " + info);
        if (showStatus == -100 && (info == 2 ||
                info == 19 ||
                info == 4)) {
            return;
        }
        tvStatus.setVisibility(View.VISIBLE);
        switch (info) {
            case 101:
                tvStatus.setText(R.string.key_device_offline);
                break;
            case 103:
                tvStatus.setText(R.string.key_device_busy);
                break;
            case 2:
                tvStatus.setText(R.string.key_connecting);
                break;
            case 3:
                tvStatus.setText(R.string.key_connect_fail);
                break;
            case 105:
                tvStatus.setText(R.string.key_device_feature_not_support);
                break;
            case 106:
                tvStatus.setText(R.string.key_unauthorized);
                break;
            case -100:
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("");
                showStatus = info;
                break;
            case -101:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                showStatus = info;
                break;
            case 100:
                tvStatus.setText(R.string.key_device_interrupt);
                break;
            case 102:
                tvStatus.setText(R.string.key_channel_offline);
                break;
            case 19:
                tvStatus.setText(R.string.key_buffering);
                break;
            case 6:
                tvStatus.setText("");
                break;
            case 4:
                tvStatus.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPlaySpeed(int progress) {

    }

    @Override
    public void showPlayState(boolean isPlaying) {
        if (isPlaying) {
            ivPlay.setImageResource(R.drawable.vertical_preview_stop_selector);
            ivHPlay.setImageResource(R.drawable.play_full_stop_selector);
        } else {
            ivPlay.setImageResource(R.drawable.vertical_preview_play_selector);
            ivHPlay.setImageResource(R.drawable.play_full_play_selector);
        }
    }

    @Override
    public void showPlayStatus(int status) {
        // A status of 0 after 4 is ignored, so the loading spinner that 4 shows stays until a
        // status other than 0 arrives. Statuses 0 and 5 show the stop icon with no spinner, 3 and
        // 4 show the spinner, 2 shows the centre play button, and 1 shows neither.
        if (previewStatus == 4 && status == 0) {
            return;
        }
        previewStatus = status;
        switch (status) {
            case 0:
            case 5:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                showPlayState(true);
                break;
            case 3:
            case 4:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                showPlayState(true);
                break;
            case 2:
                ivItemPlay.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                showPlayState(false);
                break;
            case 1:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                showPlayState(false);
                break;
            default:
                break;
        }
    }

    /**
     * total is the seek-bar position within the range set by showTimeInfo, and time is the
     * absolute timestamp, which also drives the OSD clock.
     */
    @Override
    public void showProgress(long time, int total) {
        sbTime.setProgress(total);
        datePlay.setTime(time);
        tvTimeStart.setText(dateFormatPlay.format(datePlay));
        showOsdTime(time);
    }

    @Override
    public void showQueryRecord() {
        clNoRecord.setVisibility(View.INVISIBLE);
        rvRecord.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRecordList(List<QvMediaFile> qvMediaFileList) {
        if (isDirectPlaybackMode) {
            return;
        }
        boolean isEmpty = qvMediaFileList.isEmpty();
        clNoRecord.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        rvRecord.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mediaFileList.clear();
        mediaFileList.addAll(qvMediaFileList);
        playbackRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecordState(boolean isRecord) {
        ivRecord.setImageResource(
                isRecord ? R.drawable.play_video_btn_sel
                        : R.drawable.vertical_preview_video_recording_selector);
        ivHRecord.setImageResource(
                isRecord ? R.drawable.btn_full_screen_record_select : R.drawable.play_full_video_selector);
        llRecordingTime.setVisibility(isRecord ? View.VISIBLE : View.GONE);

        // The chronometer base is reset on every call, so each recording counts from zero.
        chRecord.setBase(SystemClock.elapsedRealtime());
        if (isRecord) {
            chRecord.start();
        } else {
            chRecord.stop();

            showSnackBar(R.string.key_record_save_hint);
        }
    }

    @Override
    public void showSnapShotView(int iRet) {
        // 1 and -1 have their own messages; every other code, including 0, reports the picture as
        // saved.
        switch (iRet) {
            case 1:
                showSnackBar(R.string.key_file_exist_hint);
                break;
            default:
                showSnackBar(R.string.key_picture_save_hint);
                break;
            case -1:
                showSnackBar(R.string.key_fail);
                break;
        }
    }

    /**
     * The seek-bar range is the length of the recording in milliseconds. For example, 10:00:00 to
     * 10:30:00 gives a max of 1,800,000. The start label shows the current position, not
     * startTime, and the matching list row is highlighted.
     */
    @Override
    public void showTimeInfo(long startTime, long endTime, long time) {
        llTime.setVisibility(View.VISIBLE);
        datePlay.setTime(time);
        tvTimeStart.setText(dateFormatPlay.format(datePlay));
        datePlay.setTime(endTime);
        tvTimeEnd.setText(dateFormatPlay.format(datePlay));
        sbTime.setMax((int) (endTime - startTime));

        findSelectFile(time);
    }

    @Override
    public void showTrackState(boolean isTrack) {
        if (isTrack) {
            ivVoice.setImageResource(R.drawable.vertical_preview_sound_selector);
            ivHSound.setImageResource(R.drawable.play_full_sound_selector);
        } else {
            ivVoice.setImageResource(R.drawable.vertical_preview_mute_selector);
            ivHSound.setImageResource(R.drawable.play_full_mute_selector);
        }
    }

    @Override
    public void showWindowMode(int mode) {
        // 1 shows the ratio icon; every other mode shows the full-screen icon.
        switch (mode) {
            case 1:
                ivHScreenSize.setImageResource(R.drawable.play_full_screen_ratio_selector);
                break;
            default:
                ivHScreenSize.setImageResource(R.drawable.play_full_screen_full_selector);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Cancels any running hide timer first, so only the latest call's timer can fire. Showing with
     * timeOut starts a 5-second timer that hides the tools again; its disposable is captured in
     * onSubscribe so that it can be cancelled. If the bound toolbar is null, only isShowTools is
     * updated.
     */
    private void showOrHideTools(boolean show, boolean timeOut) {
        if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) {
            disposableHToolsTimeout.dispose();
        }
        if (show && timeOut) {
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposableHToolsTimeout = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            showOrHideTools(false);
                        }
                    });
        }
        isShowTools = show;
        if (llHorizontalToolbar == null) {
            return;
        }
        llControl.setVisibility(isShowTools ? View.VISIBLE : View.GONE);
        ivHBack.setVisibility(isShowTools ? View.VISIBLE : View.GONE);
    }


    @Override
    public PlaybackContract.Presenter createPresenter() {
        return new PlaybackPresenter(new PlaybackModel(), this);
    }

    /**
     * Raises isPermissionChecking as soon as it is created, and clears it on success, failure or
     * never-ask-again, so that pause() ignores the pause the permission request itself can cause.
     * The success override does not call super; subclasses in onViewClicked call super first and
     * then act.
     */
    class MySimpleRequestPermission extends QvPermissionUtils.SimpleRequestPermission {

        public MySimpleRequestPermission(Context context) {
            super(context);
            isPermissionChecking = true;
        }

        @Override
        public void onRequestPermissionFailure(List<String> permissions) {
            super.onRequestPermissionFailure(permissions);
            isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            super.onRequestPermissionFailureWithNeverAskAgain(permissions);
            isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionSuccess() {
            isPermissionChecking = false;
        }

    }

    /**
     * The still image sets the frame size just as the surface does, so the window ratio also
     * follows picture previews.
     */
    private void showImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ivWindow.setImageBitmap(bitmap);
        setWindowSize(bitmap.getWidth(), bitmap.getHeight());
    }
}
