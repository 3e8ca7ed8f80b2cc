/*
 * Drives playback of one device's stored recordings through a single QvPlayerCore, and fetches
 * recording lists and remote picture files for the same device. setDevice must run first, because
 * it stores the device and builds the player core that nearly every other method dereferences.
 * startPlay and stopPlay toggle a volatile isPlaying flag. startPlay checks the device date, then
 * waits on a single-thread executor for the device port and starts the core at the requested time.
 * stopPlay queues the core stop on that same executor, so it runs after any start task already
 * queued there. getPictureFile either returns a cached file or chains a date check, a port wait
 * and a download into one Observable.
 */
package com.taltalia.ubell.video.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.video.contract.PlaybackContract;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlaybackModel extends BaseModel implements PlaybackContract.Model {
    private QvPlayerCore playerCore;
    private Device device;
    /**
     * Set by startPlay before play begins and cleared by stopPlay or by a failed play; it is read
     * on the executor thread and in the port-wait loops, which is why it is volatile.
     */
    private volatile boolean isPlaying = false;
    /**
     * Holds -1 until seekTime is first called, then the last time passed to it.
     */
    private long seekTime = -1;

    /**
     * A single worker, so core start and stop requests run one at a time in the order they were
     * submitted.
     */
    private ExecutorService playExecutorService = Executors.newSingleThreadExecutor();

    private boolean isNowPlaying() {
        return getPlayStatus() == 4;
    }

    /**
     * Must be called before the other methods, since they use playerCore, which is created here
     * from the device's cid, password and encode key.
     */
    @Override
    public void setDevice(Device device, MyGLSurfaceView playView, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        this.device = device;

        playerCore = new QvPlayerCore(device.getCid(), device.getPassword(), device.getDataEncodeKey());
        playerCore.setPlayView(playView, QvPlayParams.PLAYTYPEOFCOMMON);
        playerCore.setDeviceCallBack(deviceCallBackImp);
    }

    @Override
    public void setWindowMode(Device device, int windowModel) {
        // A windowModel of 1 turns the ratio-size mode on and any other value turns it off;
        // device.update() is called afterwards.
        device.setRatioSize(windowModel == 1);
        device.update();
    }

    @Override
    public void snapshot(DeviceOsdInfo osdInfo) {
        // The name comes from the current playback position rather than the clock, so the picture
        // is named after the recorded moment on screen.
        String fileName = DeviceHelper.GetSavePictureFileName(getCurrentPlayTime().parseTime(), osdInfo);
        playerCore.snapShot(fileName);
    }

    @Override
    public void recordSwitch(boolean record, DeviceOsdInfo osdInfo) {
        if (record) {
            String fileName = DeviceHelper.GetSaveVideoFileName(getCurrentPlayTime().parseTime(), osdInfo);
            playerCore.startRecordVideo(fileName);
        } else {
            playerCore.stopRecordVideo();
        }
    }

    @Override
    public void trackSwitch(boolean track) {
        if (track) {
            playerCore.startListen();
        } else {
            playerCore.stopListen();
        }
    }


    @Override
    public void clearPlayWindow() {
        playerCore.clearScreen();
    }

    /**
     * Returns 0 without doing anything while already playing. The flag is set before play runs so
     * a concurrent stopPlay sees it; play's only nonzero result, -1 for a missing password, resets
     * the flag.
     */
    @Override
    public int startPlay(long startTime) {
        if (!isPlaying) {
            isPlaying = true;
            int ret = play(startTime);
            if (ret != 0) {
                isPlaying = false;
            }
            return ret;
        }
        return 0;
    }

    /**
     * Returns -1 when the password is null or empty. Otherwise it returns 0 at once and the real
     * start happens later in the date-check callback, so 0 does not mean that playback began.
     */
    public int play(long startTime) {
        String password = device.getPassword();
        if (password == null || password.length() == 0) {
            return -1;
        }
        DeviceHelper.getInstance().checkDeviceDate(device, arg1 -> {
            // A date-check result of 0 starts playback; any other result calls stopPlay, which
            // also clears isPlaying.
            if (arg1 == 0) {
                startPlaying(startTime);
            } else {
                stopPlay();
            }
        });
        return 0;
    }

    private void startPlaying(final long startTime) {
        LogUtil.i("startPlay");
        playExecutorService.execute(() -> {
            LogUtil.i("get port start");
            Boolean getPortRet;
            // wait until the device port is resolved or playback is stopped
            do {
                // getDevicePort yields null, false or true: null ends the wait at once, false
                // sleeps 500 ms and retries while isPlaying stays set, and true ends the wait.
                getPortRet = DeviceList.getDevicePort(device, true);
                LogUtil.i("getPortRet = " + getPortRet);
                if (getPortRet == null) {
                    LogUtil.i("port is null");
                    break;
                }
                if (!getPortRet) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt abandons the start and leaves isPlaying unchanged.
                        return;
                    }
                }
            } while (isPlaying && !getPortRet);
            // If the lookup returned null, the loop broke early and these are whatever port values
            // the device already held.
            int cgiPort = device.getCgiPort();
            int steamPort = device.getPort();
            LogUtil.e("Port---------" + device.getCid() + "--->" + steamPort);
            LogUtil.e("cgiPort---------" + device.getCid() + "--->" + cgiPort);
            LogUtil.e("连接设备方式--------- " + QvJniApi.getDevConnMode(device.getCid()));
            // Checked again after the wait because stopPlay may have cleared the flag meanwhile;
            // in that case the core is never started.
            if (!isPlaying) {
                LogUtil.i("return");
                return;
            }
            // Credentials and the stream port are pushed into the core just before starting, since
            // the port was only just resolved.
            playerCore.setDataEncodeKey(device.getDataEncodeKey());
            playerCore.setPassword(device.getPassword());
            playerCore.setSteamPort(steamPort);
            playerCore.startPlay(new QvDateTime(startTime));
        });
    }

    @Override
    public void pause() {
        playerCore.pausePlaybackVideo();
    }

    @Override
    public void resume() {
        playerCore.resumePlaybackVideo();
    }

    @Override
    public boolean isPause() {
        return playerCore.isPausing();
    }

    /**
     * Copies the file into the album under the same name. It returns 1 if a file with that name is
     * already there (nothing is copied), 0 when the copy succeeds and -1 when it fails.
     */
    @Override
    public int saveRemotePicture(File imageFile) {
        File file = new File(SDKVariates.ALBUM_PATH + imageFile.getName());
        if (file.exists()) {
            return 1;
        }
        boolean isSuccess = QvFileUtils.copyFile(imageFile.getAbsolutePath(), SDKVariates.ALBUM_PATH + imageFile.getName());
        return isSuccess ? 0 : -1;
    }

    @Override
    public void seekTime(long startTime) {
        playerCore.seekPlayTime(new QvDateTime(startTime));
        seekTime = startTime;
    }


    @Override
    public QvDateTime getCurrentPlayTime() {
        return playerCore.getCurrentPlayTime();
    }

    /**
     * An early return means repeated calls queue only one core stop. Clearing the flag at once
     * ends the port wait and the post-wait check in startPlaying.
     */
    @Override
    public void stopPlay() {
        if (!isPlaying) return;
        isPlaying = false;
        playExecutorService.execute(() -> playerCore.stopPlay());
    }

    /**
     * Becomes false as soon as stopPlay runs, even before the queued core stop has executed.
     */
    @Override
    public boolean isPlay() {
        return isPlaying && !playerCore.isStop();
    }

    @Override
    public boolean isTrack() {
        return playerCore.isListening();
    }

    @Override
    public boolean isRecord() {
        return playerCore.isRecording();
    }


    @Override
    public int getPlayStatus() {
        return playerCore.getPlayerState();
    }

    @Override
    public void setQvSearchMedia(QvSearchMedia qvSearchMedia) {
        playerCore.setPlaybackList(qvSearchMedia);
    }

    @Override
    public Observable<QvSearchMedia> getRecordList(QvSearchParam qvSearchParam) {
        // Resolves the CGI port first, then requests the list, with one retry when the
        // CheckCgiRetry predicate accepts the error. Each list received is also set on the player
        // core as its playback list.
        return DeviceHelper.CheckDeviceCgiPort(device).flatMap(device -> QvDeviceCore.getInstance().getRecord(device.parseQvDevice(), qvSearchParam))
                .retry(1, DeviceHelper.CheckCgiRetry(device))
                .doOnNext(qvSearchMedia -> playerCore.setPlaybackList(qvSearchMedia));
    }

    @Override
    public Observable<File> getPictureFile(QvMediaFile mFile) {
        // The local name is the date derived from the remote file name, plus _describe when
        // describe is non-empty, plus .jpg. For example, a date value D with describe x gives
        // D_x.jpg, and with an empty describe gives D.jpg.
        String fileName = TextUtils.isEmpty(mFile.getDescribe()) ? DeviceHelper.GetRemoteFileDate(mFile.getFileName()) + "" :
                DeviceHelper.GetRemoteFileDate(mFile.getFileName()) + "_" + mFile.getDescribe();
        fileName += ".jpg";
        LogUtil.i("file name = " + fileName);
        // The name is stored on mFile, which is later passed to QvFileCore with the cache
        // directory; saveFile is where the downloaded file is looked for afterwards.
        mFile.setSaveFileName(fileName);
        String saveFile = AppVariates.recordCachePath + fileName;

        File pictureFile = new File(saveFile);
        // A cached file longer than 1 byte is returned without contacting the device; a file of 0
        // or 1 byte is treated as absent and downloaded again.
        if (pictureFile.exists()) {
            long totalSpace = pictureFile.length();
            LogUtil.i("file size : " + pictureFile.length());
            if (totalSpace > 1) {
                LogUtil.i("file exist");
                return Observable.just(pictureFile);
            }
        }

        // A nonzero date-check result is turned into an error by EmitterUtils, which ends the
        // chain before any port lookup.
        return Observable.create(emitter -> DeviceHelper.getInstance().checkDeviceDate(device, arg1 -> {
            if (arg1 != 0) {
                EmitterUtils.onError(emitter, arg1);
                return;
            }
            emitter.onNext(0);
            emitter.onComplete();
        }))
                .flatMap(integer -> Observable.create(emitter -> {
                    LogUtil.i("get port start");
                    Boolean getPortRet;
                    // wait until the device port is resolved or playback is stopped
                    do {
                        // This uses the same port wait as startPlaying, but it loops only while
                        // isPlaying is set, so when playback is inactive a false result is tried
                        // just once.
                        getPortRet = DeviceList.getDevicePort(device, true);
                        LogUtil.i("getPortRet = " + getPortRet);
                        if (getPortRet == null) {
                            LogUtil.i("port is null");
                            break;
                        }
                        if (!getPortRet) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                // An interrupt returns without emitting any item or terminal
                                // event.
                                return;
                            }
                        }
                    } while (isPlaying && !getPortRet);
                    // Success is judged by the device's port value, so a null or false lookup
                    // still passes if the device already held a positive port.
                    if (device.getPort() <= 0) {
                        LogUtil.e("get port fail");
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                    emitter.onNext(0);
                    emitter.onComplete();
                }))
                .flatMap(integer -> new QvFileCore(mFile, device.parseQvDevice(), AppVariates.recordCachePath).startDownload())
                .flatMap(integer -> {
                    // A download result of 0 counts as success only if the file exists and is
                    // longer than 1 byte; otherwise the chain fails with the message -1.
                    if (integer == 0) {
                        File file = new File(saveFile);
                        if (file.exists() && file.length() > 1) {
                            return Observable.just(file);
                        }
                        return Observable.error(new Throwable(-1 + ""));
                    }

                    // Any nonzero download result deletes a partial file and fails with that code
                    // as the message.
                    File file = new File(saveFile);
                    if (file.exists()) {
                        LogUtil.i("delete file ret = " + file.delete());
                    }
                    return Observable.error(new Throwable(integer + ""));
                }).subscribeOn(Schedulers.io());
    }

}
