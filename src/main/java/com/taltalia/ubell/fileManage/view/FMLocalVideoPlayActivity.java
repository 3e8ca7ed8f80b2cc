/*
 * Plays a local video file taken from the "path" extra. Playback is handed to the presenter, which
 * draws into the GL surface and reports back through the view callbacks: current and end time,
 * seek bar progress, sound state and play status. A tool overlay made of the bottom menu, seek bar
 * and title bar is shown or hidden by showOrHideTools, which can auto-hide it after 5 seconds.
 * When DeviceHelper returns OSD info for the file name, a channel label and a timestamp are
 * overlaid, and the timestamp moves forward with playback. Playback pauses in onPause, resumes in
 * onResume and stops in onDestroy.
 */
package com.taltalia.ubell.fileManage.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.fileManage.contract.FMLocalVideoPlayContract;
import com.taltalia.ubell.fileManage.model.FMLocalVideoPlayModel;
import com.taltalia.ubell.fileManage.presenter.FMLocalVideoPlayPresenter;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.view.MyStrokeTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FMLocalVideoPlayActivity extends TitlebarBaseActivity<FMLocalVideoPlayContract.Presenter>
        implements FMLocalVideoPlayContract.View {
    @BindView(R.id.iv_video_bg)
    ImageView ivVideoBg;
    @BindView(R.id.sb_player)
    SeekBar sbPlayer;
    @BindView(R.id.ll_seek_bar)
    LinearLayout llSeekBar;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_time)
    MyStrokeTextView tvTime;
    @BindView(R.id.tv_channel)
    MyStrokeTextView tvChannel;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout llBottomMenu;
    @BindView(R.id.surface)
    MyGLSurfaceView surface;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;
    @BindView(R.id.iv_menu_pause)
    ImageView ivMenuPause;
    @BindView(R.id.iv_menu_voice)
    ImageView ivMenuVoice;

    /**
     * Last progress reported by the seek bar, applied as the seek target when the user lets go.
     */
    private int seekProgress = 0;
    private boolean isShowTools = false;
    /**
     * Pending auto-hide timer; it is kept so each new showOrHideTools call can cancel it first.
     */
    private Disposable disposableHToolsTimeout;
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    private DeviceOsdInfo deviceOsdInfo = null;

    @Override
    public void processLogic() {
        super.processLogic();
        GridItem gridItem = (GridItem) getIntent().getSerializableExtra("path");
        // When this returns null, the OSD setup below is skipped and showPlayTime does nothing.
        deviceOsdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(gridItem.getName());
        getP().createVideoView(gridItem.getPath(), surface);

        if (deviceOsdInfo != null) {
            simpleDateFormat = new SimpleDateFormat(deviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
            date = new Date();
            deviceOsdInfo.applyChannel(tvChannel);
            deviceOsdInfo.applyTime(tvTime);
            tvChannel.init();
            tvTime.init();
            // The OSD time is used as a millisecond value for Date, and it is the starting
            // timestamp that showPlayTime adds to.
            date.setTime((long) deviceOsdInfo.getTime());
            tvTime.setText(simpleDateFormat.format(date));
        }
    }

    private void showOrHideTools(boolean show, boolean isTimeout) {
        // Any pending timer is cancelled first, so only the most recent request can hide the
        // tools.
        if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) {
            disposableHToolsTimeout.dispose();
        }
        // In portrait a hide request is ignored and the tools stay visible; hiding only happens in
        // other orientations.
        if (show || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (show && isTimeout) {
                // Runs on an io thread but delivers on the main thread, because the callback
                // changes view visibility. Its hide call passes isTimeout false, so it does not
                // schedule another timer.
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
                            public void onNext(Long value) {
                                showOrHideTools(false, false);
                            }

                        });
            }
            isShowTools = show;
            // isShowTools is updated before this check, so a null view skips the visibility change
            // but still records the requested state.
            if (llBottomMenu == null) {
                return;
            }
            llBottomMenu.setVisibility(show ? View.VISIBLE : View.GONE);
            llSeekBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mTitlebar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onConfigurationChanged");
        setOrientation(newConfig.orientation);
    }


    @Override
    protected void onDestroy() {
        // Playback is stopped before the parent teardown runs.
        getP().stopPlay();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getP().pausePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOrientation(getResources().getConfiguration().orientation);
        getP().resumePlay();
    }

    @OnClick({R.id.iv_menu_pause, R.id.iv_video_bg, R.id.iv_menu_voice})
    public void onViewClicked(View view) {
        // Any of these buttons shows the tools and restarts the 5 second hide timer.
        showOrHideTools(true, true);
        switch (view.getId()) {
            case R.id.iv_menu_pause:
            // The cover image and the pause button both go to the same presenter call.
            case R.id.iv_video_bg:
                getP().pause();
                break;
            case R.id.iv_menu_voice:
                getP().audioSwitch();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getIntent().getStringExtra("title_info"));
        mTitlebar.bringToFront();
    }


    @Override
    public void setCurrentTime(String timeText) {
        tvCurrent.setText(timeText);
    }


    @Override
    public void setEndTime(String timeText) {
        tvTotal.setText(timeText);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        super.setListener();
        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the user drags. The tools are shown without a timeout so
                // they stay up during the drag.
                getP().pausePlay();
                showOrHideTools(true, false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == null || getP() == null || llBottomMenu == null) {
                    return;
                }
                // On release the hide timer restarts, playback resumes and the player seeks to the
                // last stored progress.
                showOrHideTools(true, true);
                getP().resumePlay();
                getP().setSeekBarProgress(seekProgress);
            }
        });
        // ACTION_DOWN toggles the tools. Returning false leaves the touch unconsumed so other
        // handlers still receive it.
        rlBackground.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOrHideTools(!isShowTools,true);
            }
            return false;
        });
    }

    /**
     * Portrait centres the video frame at its own size, clears fullscreen and keeps the tools up
     * with no timeout. Landscape fills the parent, goes fullscreen and shows the tools with the 5
     * second auto-hide.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                flWindow.setLayoutParams(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                showOrHideTools(true, false);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                flWindow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                showOrHideTools(true, true);
                break;
        }
        // Called after the frame's layout params change so the surface can adjust to its new
        // parent size.
        surface.setParentParams();
    }

    @Override
    public void setSeekBarProgress(int progress) {
        sbPlayer.setProgress(progress);
    }

    @Override
    public void setVoiceView(boolean isVoiceOn) {
        if (isVoiceOn) {
            ivMenuVoice.setImageResource(R.drawable.vertical_preview_sound_selector);
        } else {
            ivMenuVoice.setImageResource(R.drawable.vertical_preview_mute_selector);
        }
    }

    @Override
    public void showPlayTime(int playSecond) {
        // Skipped when there is no OSD info or its time is not positive. For example, playSecond
        // 90 sets the date to the base time plus 90000 ms.
        if (deviceOsdInfo != null && deviceOsdInfo.getTime() > 0) {
            date.setTime((long) deviceOsdInfo.getTime() + playSecond * 1000);
            tvTime.setText(simpleDateFormat.format(date));
        }
    }


    @Override
    public void showStatusPause() {
        // Pause, refresh and stop all show the cover image and the play icon; only showStatusPlay
        // hides the cover and shows the stop icon.
        ivVideoBg.setVisibility(View.VISIBLE);
        ivMenuPause.setImageResource(R.drawable.vertical_preview_play_selector);
    }

    @Override
    public void showStatusPlay() {
        ivVideoBg.setVisibility(View.GONE);
        ivMenuPause.setImageResource(R.drawable.vertical_preview_stop_selector);
    }

    @Override
    public void showStatusRefresh() {
        ivMenuPause.setImageResource(R.drawable.vertical_preview_play_selector);
        ivVideoBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatusStop() {
        ivVideoBg.setVisibility(View.VISIBLE);
        ivMenuPause.setImageResource(R.drawable.vertical_preview_play_selector);
    }

    @Override
    public FMLocalVideoPlayContract.Presenter createPresenter() {
        return new FMLocalVideoPlayPresenter(new FMLocalVideoPlayModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fm_local_video_play;
    }

}
