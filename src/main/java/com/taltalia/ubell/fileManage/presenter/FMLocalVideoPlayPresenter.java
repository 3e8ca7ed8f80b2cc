/*
 * Plays one local recording through the shared PlaybackVideoPlayer and AudioPlayerManager
 * singletons, addressed by player tag 6. createVideoView must run first: it builds the filer URL,
 * starts playback and stores the total length and start time that setEndTime, progress and seeking
 * rely on. resumePlay starts an RxJava interval on an io thread that reads playback time and state
 * every 500 ms and posts them to MyHandler; pausePlay and stopPlay clear it. MyHandler turns each
 * reading into view updates and mirrors the state into mItem's flags, which pause() then reads to
 * decide whether to pause, resume or restart.
 */
package com.taltalia.ubell.fileManage.presenter;

import android.os.Handler;
import android.os.Message;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.fileManage.contract.FMLocalVideoPlayContract;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.video.bean.PlayerItem;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FMLocalVideoPlayPresenter extends BasePresenter<FMLocalVideoPlayContract.Model, FMLocalVideoPlayContract.View> implements FMLocalVideoPlayContract.Presenter {

    private PlaybackVideoPlayer mVideoPlayer;
    private AudioPlayerManager mAudioManager;
    private PlayerItem mItem;
    private String mUrl;
    private int totalTime;//点播或录像总时间
    private long startTime;//当前播放起始时间

    private CompositeDisposable compositeDisposableGetState = new CompositeDisposable();

    /**
     * Binds to the Looper of the thread that builds the presenter and holds the presenter weakly,
     * so a queued message does not keep it alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FMLocalVideoPlayPresenter> weakReference;

        private MyHandler(FMLocalVideoPlayPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FMLocalVideoPlayPresenter presenter = weakReference.get();
            if (presenter == null || !presenter.isViewAttached()) return;
            QvDateTime mQvDateTime = (QvDateTime) msg.obj;
            // The string is split at its space; when totalTime is under 3600 seconds the leading
            // hour field is cut as well.
            String time = mQvDateTime.toStandardFormat(); //获取当前时间
            //去掉年月日
            String temp = presenter.totalTime >= 3600 ? time.split(" ")[1] : time.split(" ")[1].substring(3);
            presenter.getV().setCurrentTime(temp);
            //设置seekBar进度条
            int progress = mQvDateTime.getHour() * 3600 + mQvDateTime.getMinute() * 60 + mQvDateTime.getSecond();
            int p;
            // A zero total would divide by zero, so progress is set to 0 instead.
            if (presenter.totalTime == 0) {
                p = presenter.totalTime;
            } else {
                p = progress * 100 / presenter.totalTime;
            }
            presenter.getV().setSeekBarProgress(p);
            presenter.getV().showPlayTime(progress);
            LogUtil.i("progress = " + progress + "  total = " + presenter.totalTime);
            // player states: 3 refresh, 4 play, 5 stop, 6 pause
            switch (msg.what) {
                case 3: {
                    presenter.getV().showStatusRefresh();
                }
                break;
                case 5: {
                    presenter.getV().showStatusStop();
                    // Clearing both flags makes the next pause() call restart the file from mUrl
                    // instead of resuming it.
                    presenter.mItem.isPlaying = presenter.mItem.isPausing = false;
                }
                break;
                case 6: {
                    presenter.mItem.isPausing = true;
                    presenter.mItem.isPlaying = false;
                    presenter.getV().showStatusPause();
                }
                break;
                // Case 4 has no break and falls into default, which only breaks; any state without
                // a case updates just the time and progress.
                case 4: {
                    presenter.mItem.isPausing = false;
                    presenter.mItem.isPlaying = true;
                    presenter.getV().showStatusPlay();
                }
                default:
                    break;
            }
        }
    }

    private MyHandler mHandler = new MyHandler(this);

    public FMLocalVideoPlayPresenter(FMLocalVideoPlayContract.Model m, FMLocalVideoPlayContract.View v) {
        super(m, v);
        mVideoPlayer = PlaybackVideoPlayer.getInstance();
        mAudioManager = AudioPlayerManager.getInstance();
        mItem = new PlayerItem();
    }

    @Override
    public void play(QvSearchMedia video) {
    }

    @Override
    public void stopPlay() {
        playStateGetStop();
        mVideoPlayer.stopPlayRecord(mItem.tag);
        // Audio stops and the voice icon resets only if listening was on; isListening stays false
        // afterwards, so resumePlay will not restart audio.
        if (mItem.isListening) {
            mItem.isListening = false;
            mAudioManager.stopListeningForPlayBack(mItem.tag);
            getV().setVoiceView(false);
        }
    }

    @Override
    public void resumePlay() {
        // Only restarts the 500 ms poll and, if listening is on, audio; the player is not resumed
        // here.
        playStateGetStart();
        if (mItem.isListening) {
            mAudioManager.startListeningForPlayBack(mItem.tag);
        }
    }

    @Override
    public void pausePlay() {
        playStateGetStop();
        // isListening is kept, so a later resumePlay or pause() restarts audio.
        if (mItem.isListening) {
            mAudioManager.stopListeningForPlayBack(mItem.tag);
        }
        if (mItem.isPlaying) {
            mItem.isPlaying = false;
            mItem.isPausing = true;
            mVideoPlayer.pausePlayRecord(mItem.tag);
        }
    }

    @Override
    public void audioSwitch() {
        boolean isListening = !mItem.isListening;
        audioSwitch(isListening);
    }

    @Override
    public void createVideoView(String fileName,MyGLSurfaceView video) {//文件url
        if(fileName.endsWith(".mp4")) {
            mUrl = "filer://" + "local" + "/type=rec&format=mp4&filename=" + fileName;
        }else if(fileName.endsWith(".avi")){
            mUrl = "filer://" + "local" + "/type=rec&format=avi&filename=" + fileName;
        }else {
            mUrl = "filer://" + "local" + "/type=rec&format=mp4&filename=" + fileName;
        }
        // Every later call on the shared singletons is addressed through this tag.
        mItem.tag = 6;
        mVideoPlayer.createVideoView(video, mItem.tag);
        // Used as the total length in seconds by progress, seeking and setEndTime, which skips a
        // value that is not positive.
        totalTime = mVideoPlayer.startPlayLocalRecord(mItem.tag,mUrl);
        startTime = mVideoPlayer.getLocalFileStartTime(mItem.tag,mUrl);
        mItem.isPausing = false;
        mItem.isPlaying = true;
        // Marks audio as on without starting it; pause() or resumePlay starts it.
        mItem.isListening = true;

        setEndTime();
    }

    @Override
    public void pause() {
        // Toggles playback: playing pauses, paused resumes, and neither (e.g. after state 5)
        // restarts from mUrl and refreshes totalTime. The flags are left for MyHandler to update
        // from the polled state.
        if(mItem.isPausing || mItem.isPlaying) {
            if(mItem.isPlaying){
                mVideoPlayer.pausePlayRecord(mItem.tag);
            }else if(mItem.isPausing){
                mVideoPlayer.resumePlayRecord(mItem.tag);
            }
        }else {
            totalTime = mVideoPlayer.startPlayLocalRecord(mItem.tag, mUrl);
        }
        if(mItem.isListening) {
            mAudioManager.startListeningForPlayBack(mItem.tag);
        }
    }

    @Override
    public void setSeekBarProgress(int progress) {
        int total = totalTime;
        long endTime = startTime;
        // progress*total is computed in int before widening. Worked: progress 25, total 360 gives
        // 90 seconds past startTime, then times 1000 for Date.
        long time = (progress * total) / 100;
        endTime += time;
        endTime *= 1000;//将秒转换成毫秒

        // Formatted in the device's default time zone and handed to QvDateTime as a string.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String result = s.format(new Date(endTime));
        QvDateTime temp = new QvDateTime(result);
        mItem.isPlaying = true;
        mItem.isPausing = false;
        mVideoPlayer.seekTimePlay(mItem.tag,temp);
    }

    @Override
    public void setCurrentTime() {
    }

    // polls playback time and state every 500 ms and hands them to mHandler
    private void playStateGetStart() {
        // Clearing first keeps at most one interval running; clear, unlike dispose, leaves the
        // composite usable for the new subscription.
        playStateGetStop();
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposableGetState.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Runs on an io thread, so readings go to mHandler rather than to the view
                        // directly.
                        QvDateTime qvDateTime = PlaybackVideoPlayer.getInstance().getPlaybackTime(mItem.tag);
                        int state = PlaybackVideoPlayer.getInstance().getPlayerState(mItem.tag);
                        Message msg = new Message();
                        // what carries the raw player state and obj the QvDateTime that MyHandler
                        // casts back.
                        msg.what = state;
                        msg.obj = qvDateTime;
                        mHandler.sendMessage(msg);
                        LogUtil.i(qvDateTime.toString());
                    }
                });
    }

    private void playStateGetStop() {
        compositeDisposableGetState.clear();
    }

    @Override
    public void setEndTime() {
        if (totalTime <= 0) {
            return;
        }
        String temp = QvDateUtil.secToTime(totalTime);
        getV().setEndTime(temp);
        // The length of secToTime's result picks the reset text: 8 or more characters give
        // 00:00:00, 5 to 7 give 00:00, and shorter strings leave the current time unchanged.
        if (temp.length() >= 8) {
            String currentPlayTime = "00:00:00";
            getV().setCurrentTime(currentPlayTime);
        } else if (temp.length() >= 5 && temp.length() < 8) {
            String currentPlayTime = "00:00";
            getV().setCurrentTime(currentPlayTime);
        }
    }

    private void audioSwitch(boolean isListening) {
        mItem.isListening = isListening;
        if (isListening) {
            mAudioManager.startListeningForPlayBack(mItem.tag);
        } else {
            mAudioManager.stopListeningForPlayBack(mItem.tag);
        }
        // Audio still toggles when the view is detached; only the icon update is skipped.
        if (isViewAttached()) {
            getV().setVoiceView(isListening);
        }
    }
}
