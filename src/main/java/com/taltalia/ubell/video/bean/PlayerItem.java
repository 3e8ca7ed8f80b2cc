/*
 * Tracks the state of one player window: its surface view, device, OSD info, a resume code, and
 * public flags for playing, pausing, audio, recording, talking and replay. The restore methods
 * move the flags into a named state. The connecting and connect-fail versions both fall through to
 * the ready state, which also clears the audio, record and talk flags along with the last state
 * and time. The pause, play and stop versions change only three flags, and each marks the item for
 * replay.
 */
package com.taltalia.ubell.video.bean;

import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;

/**
 * 预览窗口对应的Item
 * 用来记录播放器的状态以及绘图控件
 */
public class PlayerItem {
    private MyGLSurfaceView surfaceView;

    private Device device;

    public int tag = -1;
    public boolean isPlaying = false;           // 是否在播放
    public boolean isPausing = false;           // 是否暂停
    public boolean isListening = false;         // 是否听声音
    public boolean isRecording = false;         // 是否在录像
    public boolean isTalking = false;           // 是否在对讲
    public boolean needAudioResume = true;      // 是否需要自动恢复音频
    public boolean isPlayComplete = false;      // 播放器是否播放完成
    public boolean isQueryFps = false;          // 是否查询过FPS
    public boolean isDirectSwitch=false;        // 是否是直接一键切换通道
    public boolean isRePlay=false;              // 是否需要重新播放

    public String url;
    /**
     * -1 is none of the VideoConst play-state codes, and restoreReadyStatus puts it back to -1.
     */
    public int lastPlayState = -1;
    public QvDateTime lastDateTime = null;

    /**
     * The setter stores any int, with no check against the 0, 1, 2 range.
     */
    private int needResume = 0;//是否需要播放，0不需要恢复。1:可能需要恢复。2要恢复播放

    private DeviceOsdInfo deviceOsdInfo=null;

    public Device getDevice() {
        return device;
    }

    public DeviceOsdInfo getDeviceOsdInfo() {
        return deviceOsdInfo;
    }

    public int getNeedResume() {
        return needResume;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void restoreConnectFailStatus() {
        restoreReadyStatus();
    }

    public void restoreConnectingStatus() {
        restoreReadyStatus();
    }

    /**
     * Leaves isListening, isRecording, isTalking and lastPlayState as they are, as do
     * restorePlayStatus and restoreStopStatus.
     */
    public void restorePauseStatus() {
        isPlaying = false;
        isPausing = true;
        isRePlay = true;
    }

    public void restorePlayStatus() {
        isPlaying = true;
        isPausing = false;
        isRePlay = true;
    }

    public void restoreReadyStatus() {
        isPlaying = false;
        isPausing = false;
        isRePlay = false;
        isListening = false;
        isRecording = false;
        isTalking = false;
        lastPlayState = -1;
        lastDateTime = null;
    }

    public void restoreStopStatus() {
        isPlaying = false;
        isPausing = false;
        isRePlay = true;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDeviceOsdInfo(DeviceOsdInfo deviceOsdInfo) {
        this.deviceOsdInfo = deviceOsdInfo;
    }

    public void setNeedResume(int needResume) {
        this.needResume = needResume;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
}
