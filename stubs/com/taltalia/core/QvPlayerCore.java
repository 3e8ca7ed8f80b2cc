// Stands in for the SDK's playback session of a device's SD-card recordings: it opens the
// recording at a time over the device's stream port (the device stand-in answers), reports the
// state codes, keeps the play position, and writes snapshots and recordings as real files.
package com.taltalia.core;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.video.DeviceStream;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class QvPlayerCore {
    private final String uid;
    private volatile String password;
    private volatile String dataEncodeKey;
    private volatile int streamPort;
    private volatile MyGLSurfaceView view;
    private volatile DeviceCallBackImp deviceCallBack;
    private volatile QvSearchMedia playbackList;
    private volatile int state = DeviceStream.STATE_INIT;
    private volatile int session;
    private volatile JsonObject stream;
    private volatile Bitmap frame;
    // position: the recorded moment shown at playingSince
    private volatile long position;
    private volatile long playingSince;
    private volatile boolean listening;
    private volatile String recordPath;
    private volatile long recordStart;

    /** Hooks for what the device tells a playback session; override what is needed. */
    public static class DeviceCallBackImp {
        public void onDeviceHangUp(int exceptionType) {
        }
    }

    public QvPlayerCore(String uid, String password, String dataEncodeKey) {
        this.uid = uid;
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPlayView(MyGLSurfaceView view, int playType) {
        this.view = view;
    }

    public void setDeviceCallBack(DeviceCallBackImp deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSteamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setPlaybackList(QvSearchMedia playbackList) {
        this.playbackList = playbackList;
    }

    /** Opens the recording that holds this moment; the state goes from connecting to the answer's. */
    public void startPlay(QvDateTime time) {
        int current = ++session;
        state = DeviceStream.STATE_CONNECTING;
        new Thread(() -> open(current, time), "playback-" + uid).start();
    }

    private void open(int current, QvDateTime time) {
        JsonObject reply = DeviceStream.open(streamPort, null, password, "mode=play&time=" + time.parseTime());
        if (current != session) {
            return;
        }
        stream = reply;
        state = DeviceStream.stateOf(reply);
        if (state == DeviceStream.STATE_PLAYING) {
            position = time.parseTime();
            playingSince = System.currentTimeMillis();
            frame = DeviceStream.frame(reply, position);
            if (view != null) {
                view.showFrame(frame);
            }
        } else if (reply != null && reply.get("error").getAsInt() != 401 && deviceCallBack != null) {
            deviceCallBack.onDeviceHangUp(0);
        }
    }

    public void pausePlaybackVideo() {
        if (state == DeviceStream.STATE_PLAYING) {
            position = currentPosition();
            state = DeviceStream.STATE_PAUSE;
        }
    }

    public void resumePlaybackVideo() {
        if (state == DeviceStream.STATE_PAUSE) {
            playingSince = System.currentTimeMillis();
            state = DeviceStream.STATE_PLAYING;
        }
    }

    public boolean isPausing() {
        return state == DeviceStream.STATE_PAUSE;
    }

    public void seekPlayTime(QvDateTime time) {
        startPlay(time);
    }

    public QvDateTime getCurrentPlayTime() {
        return state == DeviceStream.STATE_PLAYING || state == DeviceStream.STATE_PAUSE ? new QvDateTime(currentPosition()) : null;
    }

    /** Playing turns to stopped at the end of the recording. */
    public int getPlayerState() {
        if (state == DeviceStream.STATE_PLAYING && stream != null
                && currentPosition() >= stream.get("start").getAsLong() + stream.get("seconds").getAsLong() * 1000L) {
            stopPlay();
        }
        return state;
    }

    public void stopPlay() {
        stopRecordVideo();
        session++;
        state = DeviceStream.STATE_STOP;
    }

    public boolean isStop() {
        return state == DeviceStream.STATE_STOP || state == DeviceStream.STATE_INIT;
    }

    public void startListen() {
        listening = true;
    }

    public void stopListen() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    public int snapShot(String fileName) {
        return DeviceStream.writeJpeg(playingFrame(), SDKVariates.ALBUM_PATH + fileName) ? 0 : -1;
    }

    public int startRecordVideo(String fileName) {
        if (playingFrame() == null) {
            return -1;
        }
        recordStart = currentPosition();
        recordPath = SDKVariates.VIDEO_PATH + fileName;
        return 0;
    }

    public int stopRecordVideo() {
        String path = recordPath;
        recordPath = null;
        if (path == null || frame == null) {
            return -1;
        }
        int seconds = (int) Math.max(1, (currentPosition() - recordStart + 999) / 1000);
        return DeviceStream.writeRecording(path, recordStart, seconds, frame, stream.get("name").getAsString()) ? 0 : -1;
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    public void clearScreen() {
        if (view != null) {
            view.showFrame(null);
        }
    }

    private Bitmap playingFrame() {
        return state == DeviceStream.STATE_PLAYING || state == DeviceStream.STATE_PAUSE ? frame : null;
    }

    private long currentPosition() {
        return state == DeviceStream.STATE_PLAYING ? position + System.currentTimeMillis() - playingSince : position;
    }
}
