/*
 * Drives playback of a device's recorded video files and remote pictures. It searches one day's
 * recordings through the model, filters the result for the view and makes the first file current,
 * then starts or stops playback at a time inside that file. A 500 ms polling loop, started from
 * setDevice, reads the model's play status and play time. It uses them to update progress, stop at
 * the end of the file, and turn status codes into view states, including a P2P reconnect and a
 * counted-down restart. startTime, endTime and currentTime hold the current file's bounds and
 * position; setRecordDate and setRecordFileType use the search parameters built by the
 * two-argument setDevice.
 */
package com.taltalia.ubell.video.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.video.contract.PlaybackContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackPresenter extends BasePresenter<PlaybackContract.Model, PlaybackContract.View> implements
        PlaybackContract.Presenter {
    /**
     * Set by setDevice; its port, bind state, window ratio and playback permission are read
     * throughout.
     */
    private Device device;

    /**
     * Search range and media type for the record query; the day is set by setDevice or
     * setRecordDate, and the media type by setRecordFileType.
     */
    private QvSearchParam qvSearchParam;
    /**
     * Latest search result; null after a failed search, which makes showRecordList show an empty
     * list.
     */
    private QvSearchMedia qvSearchMedia;

    /**
     * Last status handled by the polling loop; starting at -1 means the first poll always counts
     * as a change.
     */
    private int playStatus = -1;
    /**
     * Poll ticks left before an automatic restart; reStart sets 3, so playback resumes about 1.5 s
     * later at the 500 ms interval.
     */
    private int resumeNum = 0;

    /**
     * Makes onPlayComplete run once per start; playSwitch(true) clears it.
     */
    private boolean isPlayComplete = false;

    /**
     * Bounds of the current file from setCurrentFile; endTime is the file end minus 1000.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Position to play from; -1 means no file is selected, and playSwitch(true) then does nothing.
     */
    private long currentTime = -1;

    /**
     * False means picture mode: play and seek are skipped, and snapshot saves currentPictureFile
     * instead of a video frame.
     */
    private boolean isVideoMode = true;
    private File currentPictureFile = null;

    /**
     * Audio state the user last chose; onPlayComplete turns audio back on only when this is true.
     */
    private boolean needAudioResume = true;

    /**
     * recordFileType 1 means pictures, any other value video; recordMediaType 1 keeps files of
     * record type 2, 2 keeps record type 1, any other value keeps all.
     */
    private int recordFileType = 0;
    private int recordMediaType = 0;

    /**
     * Parsed from the current file's description; passed to recording and snapshots.
     */
    private DeviceOsdInfo deviceOsdInfo = null;

    public PlaybackPresenter(PlaybackContract.Model model, PlaybackContract.View view) {
        super(model, view);
    }

    /**
     * True only when the model reports status 4, which the polling loop labels as playing; gates
     * user recording, audio and snapshots.
     */
    private boolean checkDevicePlay() {
        boolean allowResourceOrlist = getM().getPlayStatus() == 4;
        if (!allowResourceOrlist) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return allowResourceOrlist;
    }

    /**
     * Each call subscribes a new interval; the subscription goes into mDisposable so it ends with
     * the presenter.
     */
    private void getPlayStatus() {
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int newPlayStatus = getM().getPlayStatus();

                        // Restart countdown: every tick shows the loading state, and the tick that
                        // reaches zero plays again from currentTime.
                        if (resumeNum > 0) {
                            LogUtil.i("resume num = " + resumeNum);
                            getV().showPlayStatus(3);
                            resumeNum--;
                            if (resumeNum == 0) {
                                playSwitch(true);
                            }
                        }

                        /* progress */
                        QvDateTime date = getM().getCurrentPlayTime();

                        // Example: startTime 1,000,000 and play time 1,030,000 give relativeTime
                        // 30,000 and currentTime 1,030,000. Once currentTime reaches endTime,
                        // playback stops and rewinds to the file start, so the next play begins
                        // there.
                        if (date != null && getM().getPlayStatus() == 4) {
                            int relativeTime = (int) (date.parseTime() - startTime);
                            currentTime = startTime + relativeTime;
                            if (isViewAttached()) {
                                // 刷新时间
                                getV().showProgress(currentTime, relativeTime);
                            }
                            // 时间到时就关闭
                            if (currentTime >= endTime) {
                                playSwitch(false);
                                // 回到文件起始时间
                                currentTime = startTime;
                            }
                        }

                        // Progress above runs on every tick; the status handling below runs only
                        // when the status changes.
                        if (playStatus == newPlayStatus) {
                            return;
                        }

                        String newPlayStatusString;
                        switch (newPlayStatus) {
                            case 3:
                                newPlayStatusString = "connect fail";
                                break;
                            case 6:
                                newPlayStatusString = "pause";
                                break;
                            case 5:
                                newPlayStatusString = "stop";
                                break;
                            case 4:
                                newPlayStatusString = "playing...";
                                break;
                            case 2:
                                newPlayStatusString = "connecting...";
                                break;
                            case 19:
                                newPlayStatusString = "buffer...";
                                break;
                            case 0:
                                newPlayStatusString = "init";
                                break;
                            default:
                                newPlayStatusString = String.valueOf(newPlayStatus);
                        }
                        LogUtil.i(" status: " + newPlayStatusString);

                        playStatus = newPlayStatus;

                        if (getV() == null) {
                            return;
                        }

                        // Status 0 is not passed to showPlayInfo, only mapped to a play state
                        // below.
                        if (newPlayStatus != 0) {
                            getV().showPlayInfo(newPlayStatus);
                        }

                        switch (newPlayStatus) {
                            case 0:
                                // For status 0 the view shows 3 while the model still reports
                                // playing, otherwise 2.
                                int newStatus = 2;
                                if(getM().isPlay()) {
                                    newStatus = 3;
                                }
                                getV().showPlayStatus(newStatus);
                                break;

                            // Stop and the two negative codes end any running recording and show
                            // the stopped state.
                            case 5:
                            case -37:
                            case -29:
                                getV().showPlayStatus(2);
                                recordSwitch(false);
                                break;

                            case 19:
                            case 2:
                                getV().showPlayStatus(3);
                                break;

                            // On connect failure with port 0 or -1, playback just stops. Otherwise
                            // the P2P port is deleted, marked -2, P2P is reconnected if needed,
                            // and reStart runs after the wait, so play resumes three ticks later.
                            case 3:
                                int port = device.getPort();
                                LogUtil.i("port = " + port);
                                if (port == -1 || port == 0) {
                                    // 端口无效
                                    playSwitch(false);
                                    getV().showPlayStatus(2);
                                    break;
                                } else {
                                    QvJniApi.deletePortByP2P(port);
                                }

                                device.setPort(-2);
                                if (!SdkManager.getInstance().isP2pConnect()) {
                                    SdkManager.getInstance().reconnectP2p();
                                }
                                QvRxJavaUtils.Wait(1, () -> reStart());
                                break;
                            case 6:
                                break;
                            // Playing: an unbound device is stopped at once; the first playing
                            // status after each start calls onPlayComplete.
                            case 4:
                                getV().showPlayStatus(0);
                                if (!device.isBindDevice()) {
                                    playSwitch(false);
                                }
                                if (!isPlayComplete) {
                                    isPlayComplete = true;
                                    onPlayComplete();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean isPlaying() {
        return getM().isPlay();
    }

    @Override
    public void playPause() {
        getM().pause();
    }

    @Override
    public void playResume() {
        getM().resume();
    }

    /**
     * Toggles using the model's own play state, not playStatus.
     */
    @Override
    public void playSwitch() {
        playSwitch(!getM().isPlay());
    }

    /**
     * Stops now; the polling loop's countdown plays again after three ticks.
     */
    @Override
    public void reStart() {
        playSwitch(false);
        resumeNum = 3;
    }

    /**
     * Ignores a start with no file and any request matching the current state. A start resets
     * isPlayComplete and plays from currentTime, running a bind check when startPlay returns -1;
     * in picture mode it returns after only the play info. A stop first turns off recording and
     * audio.
     */
    @Override
    public void playSwitch(boolean play) {
        LogUtil.i("playSwitch: " + play);
        // 没有可播放的文件时不处理
        if (play && currentTime < 0) {
            LogUtil.i("filter 1");
            return;
        }

        if (getM().isPlay() == play) {
            LogUtil.i("filter 2");
            return;
        }

        if (isViewAttached()) {
            getV().showPlayInfo(play ? -101 : -100);
        }

        if (play) {
            if (!isVideoMode) {
                LogUtil.i("picture mode");
                return;
            }
            isPlayComplete = false;
            getV().showPlayStatus(3);
            getV().showTimeInfo(startTime, endTime, currentTime);
            if (getM().startPlay(currentTime) == -1) {
                DeviceHelper.getInstance().checkBindState(this, device, () -> {
                });
            }

        } else {
            recordSwitch(false);
            trackSwitch(false);
            getM().stopPlay();
            getV().showPlayStatus(2);
        }
    }

    /**
     * Does nothing if the model is already in the requested state; the view then shows the model's
     * state after the call.
     */
    private void recordSwitch(boolean operation) {
        if (getM().isRecord() == operation) {
            return;
        }
        getM().recordSwitch(operation, deviceOsdInfo);
        getV().showRecordState(getM().isRecord());
    }

    @Override
    public void recordSwitch() {
        if (!checkDevicePlay()) {
            return;
        }

        recordSwitch(!getM().isRecord());
    }

    /**
     * Same pattern as recordSwitch(boolean), for the audio track.
     */
    public void trackSwitch(boolean opetration) {
        if (getM().isTrack() == opetration) {
            LogUtil.i("filter");
            return;
        }

        getM().trackSwitch(opetration);
        getV().showTrackState(getM().isTrack());
    }

    /**
     * Stores the chosen audio state in needAudioResume so it carries over after a restart.
     */
    @Override
    public void trackSwitch() {
        if (!checkDevicePlay()) {
            return;
        }

        needAudioResume = !getM().isTrack();
        trackSwitch(needAudioResume);
    }

    /**
     * Video mode needs active playback; picture mode saves the loaded picture and passes the save
     * result to the view.
     */
    @Override
    public void snapshot() {
        if (isVideoMode) {
            if (!checkDevicePlay()) {
                return;
            }
            getM().snapshot(deviceOsdInfo);
            getV().showSnapShotView(0);
        } else {
            if (currentPictureFile != null) {
                getV().showSnapShotView(getM().saveRemotePicture(currentPictureFile));
            }
        }
    }

    /**
     * Builds search parameters covering today from start to end of day, loads the record list,
     * then starts polling.
     */
    @Override
    public void setDevice(Device device, MyGLSurfaceView myGLSurfaceView) {
        this.device = device;
        getM().setDevice(device, myGLSurfaceView, deviceCallBack);
        Date date = new Date();
        getV().showCurrentDate(QvDateUtil.converToYearMonthAndDay(new Date()));
        qvSearchParam = new QvSearchParam(1,
                255, 1, 0,
                new QvDateTime(QvDateUtil.converToXmlStartTime(date)),
                new QvDateTime(QvDateUtil.converToXmlEndTime(date)));

        getRecord();
        getPlayStatus();
    }

    /**
     * Uses an existing search result; picture mode is chosen when the first file has media type 2.
     * Polling starts only in video mode, and the first file, if any, is selected at once.
     */
    @Override
    public void setDevice(Device device, MyGLSurfaceView myGLSurfaceView, QvSearchMedia qvSearchMedia) {
        this.device = device;
        getM().setDevice(device, myGLSurfaceView, deviceCallBack);
        this.qvSearchMedia = qvSearchMedia;
        isVideoMode = qvSearchMedia.getFileList().isEmpty()
                || qvSearchMedia.getFileList().get(0).getMediaType() != 2;

        getV().showMode(isVideoMode);

        if (isVideoMode) {
            getM().setQvSearchMedia(qvSearchMedia);
            getPlayStatus();
        }

        if (qvSearchMedia.getFileList().size() > 0) {
            selectFile(qvSearchMedia.getFileList().get(0));
        }
    }

    /**
     * Moves the search range to the given day and searches again.
     */
    @Override
    public void setRecordDate(Date date) {
        qvSearchParam.setStartTime(new QvDateTime(QvDateUtil.converToXmlStartTime(date)));
        qvSearchParam.setEndTime(new QvDateTime(QvDateUtil.converToXmlEndTime(date)));
        getV().showCurrentDate(QvDateUtil.converToYearMonthAndDay(date));
        getV().showQueryRecord();
        getRecord();
    }

    /**
     * Repeats of the current type are ignored; type 1 switches to picture search, and playback
     * stops before the mode switch and the new search.
     */
    @Override
    public void setRecordFileType(int type) {
        LogUtil.i("setRecordFileType: " + type);
        if (recordFileType == type) {
            LogUtil.i("Filter");
            return;
        }

        recordFileType = type;

        switch (type) {
            case 1:
                isVideoMode = false;
                qvSearchParam.setMediaType(2);
                break;

            default:
                isVideoMode = true;
                qvSearchParam.setMediaType(1);
                break;
        }

        playSwitch(false);

        getV().showMode(isVideoMode);

        getRecord();
    }

    /**
     * Only filters the current result again; no new search is made.
     */
    @Override
    public void setRecordMediaType(int type) {
        LogUtil.i("setRecordMediaType: " + type);

        if (recordMediaType == type) {
            LogUtil.i("Filter");
            return;
        }

        recordMediaType = type;

        showRecordList();
    }

    /**
     * 1 when the device uses its ratio size, otherwise 0.
     */
    @Override
    public int getWindowMode() {
        return device.isRationSize() ? 1 :
                0;
    }

    /**
     * The view shows the mode read back from the device after the model applies it.
     */
    @Override
    public void setWindowMode(int windowMode) {
        getM().setWindowMode(device, windowMode);
        getV().showWindowMode(device.isRationSize() ? 1 :
                0);
    }

    /**
     * Stores the scale on the device and saves it with update.
     */
    @Override
    public void setWindowScale(String scale) {
        LogUtil.i("setWindowScale: " + scale);
        device.setScreenPlaybackInfo(scale);
        device.update();
    }

    /**
     * Stops playback when the device's permissions no longer allow it.
     */
    @Override
    public void updateDeviceInfo() {
        if (!device.getDevicePermissionInfo().allowPlayback()) {
            playSwitch(false);
        }
    }

    /**
     * Clears the current file, picture and view first, so until a result arrives currentTime stays
     * -1 and play is refused. After the bind check the query runs; on success the first file
     * becomes current but does not start, and on error the list is emptied and a failure message
     * is shown.
     */
    private void getRecord() {
        currentPictureFile = null;
        currentTime = -1;
        getV().resetData();
        getM().clearPlayWindow();

        DeviceHelper.getInstance().checkBindState(this, device,
                new DeviceHelper.OnAuthBindCallBack() {
                    @Override
                    public void onDeviceBind() {
                        getM().getRecordList(qvSearchParam)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<QvSearchMedia>(mDisposable, PlaybackPresenter.this, true, true) {

                                    @Override
                                    public void onMyError(Throwable e) {
                                        // 界面已销毁时不再处理
                                        if (!isViewAttached()) {
                                            return;
                                        }
                                        qvSearchMedia = null;
                                        getV().hideLoading();
                                        showRecordList();
                                        getV().showMessage(R.string.key_search_fail);
                                    }

                                    @Override
                                    public void onMyNext(QvSearchMedia qvSearchMedia) {
                                        super.onMyNext(qvSearchMedia);
                                        PlaybackPresenter.this.qvSearchMedia = qvSearchMedia;
                                        if (qvSearchMedia.getFileList().size() > 0) {
                                            QvMediaFile mediaFile = qvSearchMedia.getFileList().get(0);
                                            setCurrentFile(mediaFile);
                                        }
                                        showRecordList();
                                    }
                                });
                    }
                });

    }


    /**
     * Turns audio back on after a start unless the user had switched it off.
     */
    private void onPlayComplete() {
        LogUtil.i("onPlayComplete");
        if (needAudioResume) {
            trackSwitch(true);
        }
    }

    /**
     * Example: a file spanning 100,000 to 400,000 gives startTime 100,000, endTime 399,000 and
     * currentTime 100,000, so polling stops 1000 before the recorded end.
     */
    private void setCurrentFile(QvMediaFile file) {
        currentTime = startTime = file.getStartTime().parseTime();
        endTime = file.getEndTime().parseTime() - 1000;

        deviceOsdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(file.getDescribe());
        if (isVideoMode && isViewAttached()) {
            if (deviceOsdInfo != null) {
                getV().showOsdInfo(deviceOsdInfo);
            }
        }
    }

    /**
     * time is an offset from the file start: 60,000 gives startTime + 60,000. If already playing,
     * playSwitch(true) is filtered out and only the model seek moves playback.
     */
    @Override
    public void seekTime(int time) {
        if (!isVideoMode) {
            LogUtil.i("picture mode");
            return;
        }

        currentTime = startTime + time;
        LogUtil.i("seekTime: " + currentTime);
        playSwitch(true);
        getV().showTimeInfo(startTime, endTime, currentTime);
        getM().seekTime(currentTime);
    }

    /**
     * Video files become current and play from offset 0; pictures load in the background and are
     * kept for snapshot.
     */
    @Override
    public void selectFile(QvMediaFile qvMediaFile) {
        if (isVideoMode) {
            setCurrentFile(qvMediaFile);
            seekTime(0);
        } else {
            getM().getPictureFile(qvMediaFile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<File>(mDisposable, this, true, true,
                            getString(R.string.key_fail)) {
                        @Override
                        public void onMyNext(File file) {
                            super.onMyNext(file);
                            currentPictureFile = file;
                            getV().showImage(qvMediaFile, file);
                        }
                    });
        }
    }

    /**
     * Filters on an io thread by recordMediaType; the default case passes the result's own list,
     * not a copy.
     */
    private void showRecordList() {
        if (!isViewAttached()) {
            return;
        }
        if (qvSearchMedia == null) {
            getV().showRecordList(Collections.emptyList());
        } else {
            Observable.<List<QvMediaFile>>create(emitter -> {
                List<QvMediaFile> fileList;
                switch (recordMediaType) {
                    case 1:
                        fileList = new ArrayList<>(qvSearchMedia.getCount());
                        for (QvMediaFile qvMediaFile : qvSearchMedia.getFileList()) {
                            if (qvMediaFile.getRecordType() == 2) {
                                fileList.add(qvMediaFile);
                            }
                        }
                        break;

                    case 2:
                        fileList = new ArrayList<>(qvSearchMedia.getCount());
                        for (QvMediaFile qvMediaFile : qvSearchMedia.getFileList()) {
                            if (qvMediaFile.getRecordType() == 1) {
                                fileList.add(qvMediaFile);
                            }
                        }
                        break;

                    default:
                        fileList = qvSearchMedia.getFileList();
                        break;
                }

                emitter.onNext(fileList);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<List<QvMediaFile>>() {
                        @Override
                        public void onNext(List<QvMediaFile> fileList) {
                            if (isViewAttached()) {
                                getV().showRecordList(fileList);
                            }
                        }
                    });
        }
    }

    /**
     * On hang-up playback stops; exception types 0 and 1 also show play info 100 and 103, and
     * other types only stop.
     */
    private QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp() {
        @Override
        public void onDeviceHangUp(int exceptionType) {
            playSwitch(false);

            switch (exceptionType) {
                case 0:
                    getV().showPlayInfo(100);
                    break;
                case 1:
                    getV().showPlayInfo(103);
                    break;
            }
        }
    };
}
