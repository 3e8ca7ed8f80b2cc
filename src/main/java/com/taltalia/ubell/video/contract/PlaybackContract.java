/*
 * Declares the playback screen's MVP parts: the View only displays results, the Presenter takes
 * user actions, and the Model drives the player for one device and surface. The Model is handed a
 * QvPlayerCore.DeviceCallBackImp in setDevice. It returns picture files and record searches as
 * RxJava Observables and answers state queries such as play, pause, track and record.
 */
package com.taltalia.ubell.video.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.List;

public interface PlaybackContract {
    /**
     * Failure is the only negative code; success and an existing file are both non-negative.
     */
    int SAVE_FILE_FAIL = -1;
    int SAVE_FILE_SUCCESS = 0;
    int SAVE_FILE_EXIST = 1;

    interface View extends IView {
        void showPlayStatus(int state);

        void showImage(QvMediaFile mediaFile,File bitmap);

        void showProgress(long position, int totalTimeSec);

        void showMode(boolean isSquare);

        void showTimeInfo(long beaginTime, long endTime, long currentTime);

        void showTrackState(boolean isOpen);

        void showRecordState(boolean isOpen);

        void showSnapShotView(int state);

        void showRecordList(List<QvMediaFile> recordList);

        void showQueryRecord();

        void showCurrentDate(String date);

        void showOsdInfo(DeviceOsdInfo deviceOsdInfo);

        void showWindowMode(int mode);

        void showPlayInfo(int info);

        void showOsdTime(long time);

        void setActivityTitle(String name);

        void showPlaySpeed(int speed);

        void showPlayState(boolean isPlaying);

        void resetData();
    }

    interface Presenter extends IPresenter {
        void playSwitch();

        void playSwitch(boolean isSquare);

        void playPause();

        void playResume();

        void setDevice(Device device,MyGLSurfaceView surfaceView);

        /**
         * This overload also takes a QvSearchMedia, the same type the Model accepts in
         * setQvSearchMedia.
         */
        void setDevice(Device device,MyGLSurfaceView surfaceView,QvSearchMedia qvSearchMedia);

        void snapshot();

        void trackSwitch();

        /**
         * The Model's seekTime takes a long named second, so this int fits it without loss.
         */
        void seekTime(int time);

        void recordSwitch();

        void setWindowMode(int mode);

        int getWindowMode();

        void selectFile(QvMediaFile mediaFile);

        void updateDeviceInfo();

        void reStart();

        void setRecordMediaType(int recordMediaType);

        void setRecordDate(Date date);

        void setRecordFileType(int recordFileType);

        boolean isPlaying();

        void setWindowScale(String ratio);
    }

    interface Model extends IModel {
        void setDevice(Device device,MyGLSurfaceView surfaceView,
                       QvPlayerCore.DeviceCallBackImp deviceCallBackImp);

        void setQvSearchMedia(QvSearchMedia qvSearchMedia);

        int startPlay(long time);

        void stopPlay();

        /**
         * Results come through an RxJava Observable, so callers get the file by subscribing, not
         * from the return value.
         */
        Observable<File> getPictureFile(QvMediaFile currentFile);

        void snapshot(DeviceOsdInfo deviceOsdInfo);

        void trackSwitch(boolean isOpen);

        void seekTime(long second);

        /**
         * Like snapshot, recording takes the current DeviceOsdInfo along with the switch.
         */
        void recordSwitch(boolean isOpen,DeviceOsdInfo deviceOsdInfo);

        void setWindowMode(Device device, int windowMode);

        QvDateTime getCurrentPlayTime();

        Observable<QvSearchMedia> getRecordList(QvSearchParam qvSearchParam);

        int saveRemotePicture(File file);

        /**
         * isPlay, isPause, isTrack and isRecord each answer one yes-or-no question, while
         * getPlayStatus below returns a full int code.
         */
        boolean isPlay();

        boolean isPause();

        boolean isTrack();

        boolean isRecord();

        void pause();

        void resume();

        int getPlayStatus();

        void clearPlayWindow();
    }
}
