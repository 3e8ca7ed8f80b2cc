// Stands in for the SDK's live-video player (native decoder and renderer): each window (tag)
// opens its device's stream through the device stand-in, reports the state codes the app reads,
// passes on the device's OSD layout and clock, shows a plain frame, and writes snapshots,
// thumbnails and recordings as real files.
package com.taltalia.qvplayer.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewVideoPlayer {
    private static final PreviewVideoPlayer INSTANCE = new PreviewVideoPlayer();

    private final Map<Integer, Window> windows = new ConcurrentHashMap<>();
    private volatile DeviceCallBack deviceCallBack;

    public interface DeviceCallBack {
        void onCallBack(int tag, int event, byte[] data);
    }

    private static final class Window {
        MyGLSurfaceView view;
        volatile int state = DeviceStream.STATE_INIT;
        volatile JsonObject stream;
        volatile String url;
        volatile Bitmap frame;
        volatile String recordPath;
        volatile long recordStart;
        volatile int session;
    }

    public static PreviewVideoPlayer getInstance() {
        return INSTANCE;
    }

    private Window window(int tag) {
        return windows.computeIfAbsent(tag, t -> new Window());
    }

    public void createVideoView(MyGLSurfaceView view, int tag, int playType) {
        window(tag).view = view;
    }

    public void startPlayVideo(int tag, String url, String dataEncodeKey) {
        Window w = window(tag);
        int session = ++w.session;
        w.url = url;
        w.state = DeviceStream.STATE_CONNECTING;
        new Thread(() -> {
            JsonObject reply = DeviceStream.open(url);
            if (session != w.session) {
                return;
            }
            w.stream = reply;
            int state = DeviceStream.stateOf(reply);
            if (state != DeviceStream.STATE_PLAYING) {
                w.state = state;
                return;
            }
            w.frame = DeviceStream.frame(reply, System.currentTimeMillis());
            if (w.view != null) {
                w.view.showFrame(w.frame);
            }
            w.state = state; // playing once its frame shows
            // each second while this session plays: the device's OSD layout (the app skips an unchanged one, and sets
            // it again on cells its grid builds anew), then its clock
            byte[] osd = DeviceStream.transparent(url, 7, null);
            byte[] clock;
            while (session == w.session && (clock = DeviceStream.transparent(url, 8, null)) != null) {
                deliver(tag, w, session, 7, osd);
                deliver(tag, w, session, 8, clock);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "preview-" + tag).start();
    }

    /** A stopped window is back at init, whose reports the app counts before a restart. */
    public void stopPlay(int tag) {
        Window w = window(tag);
        stopRecordVideo(tag);
        w.session++;
        w.state = DeviceStream.STATE_INIT;
    }

    public int getPlayerState(int tag) {
        Window w = windows.get(tag);
        return w == null ? DeviceStream.STATE_INIT : w.state;
    }

    /** Data rate in bits per second: one frame of the stream per frame time. */
    public int getPlayerRate(int tag) {
        Window w = windows.get(tag);
        if (w == null || w.state != DeviceStream.STATE_PLAYING || w.frame == null) {
            return 0;
        }
        return w.frame.getWidth() * w.frame.getHeight() / 10 * w.stream.get("fps").getAsInt() * 8;
    }

    /**
     * Sends a command over the window's video channel; the answer comes to the device callback, a frame-rate set's as the
     * frame-rate event 2, while the window still plays the session that sent it (a stop or restart ends it). After a
     * frame-rate set the stream runs at the device's new rate.
     */
    public void transparentEx(int tag, int cmd, byte[] data) {
        Window w = windows.get(tag);
        if (w == null || w.state != DeviceStream.STATE_PLAYING) {
            return;
        }
        int session = w.session;
        new Thread(() -> {
            byte[] reply = DeviceStream.transparent(w.url, cmd, data);
            if (cmd == 3 && reply != null && reply[0] == 0) {
                JsonObject stream = DeviceStream.open(w.url);
                if (DeviceStream.stateOf(stream) == DeviceStream.STATE_PLAYING) {
                    w.stream = stream;
                }
            }
            deliver(tag, w, session, cmd == 3 ? 2 : cmd, reply);
        }, "transparent-" + tag).start();
    }

    /** Hands a device event to the app on the main thread, while the window still plays the session it came from. */
    private void deliver(int tag, Window w, int session, int event, byte[] data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DeviceCallBack callBack = deviceCallBack;
            if (data != null && callBack != null && session == w.session) {
                callBack.onCallBack(tag, event, data);
            }
        });
    }

    public void setDeviceCallBack(DeviceCallBack deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public void cleanDeviceCallBacks() {
        deviceCallBack = null;
    }

    /** Saves the window's frame under the album folder. */
    public void snapShot(String fileName, int tag) {
        DeviceStream.writeJpeg(currentFrame(tag), SDKVariates.ALBUM_PATH + fileName);
    }

    /** Saves the window's frame as the device's thumbnail. */
    public void snapThumbnail(int tag, String fileName) {
        DeviceStream.writeJpeg(currentFrame(tag), SDKVariates.THUMBNAIL_PATH + fileName + ".jpg");
    }

    public void startRecordVideo(int tag, String fileName) {
        Window w = window(tag);
        if (w.state == DeviceStream.STATE_PLAYING) {
            w.recordStart = System.currentTimeMillis();
            w.recordPath = SDKVariates.VIDEO_PATH + fileName;
        }
    }

    public void stopRecordVideo(int tag) {
        Window w = window(tag);
        String path = w.recordPath;
        w.recordPath = null;
        if (path != null && w.frame != null) {
            int seconds = (int) Math.max(1, (System.currentTimeMillis() - w.recordStart + 999) / 1000);
            DeviceStream.writeRecording(path, w.recordStart, seconds, w.frame, w.stream.get("name").getAsString());
        }
    }

    private Bitmap currentFrame(int tag) {
        Window w = windows.get(tag);
        return w == null || w.state != DeviceStream.STATE_PLAYING ? null : w.frame;
    }
}
