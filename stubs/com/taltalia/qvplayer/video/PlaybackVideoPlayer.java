// Stands in for the SDK's local-file player: plays a recording the players wrote (its header
// gives start and length), shows its frame and keeps the playing position.
package com.taltalia.qvplayer.video;

import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlaybackVideoPlayer {
    private static final PlaybackVideoPlayer INSTANCE = new PlaybackVideoPlayer();

    private final Map<Integer, Track> tracks = new ConcurrentHashMap<>();

    private static final class Track {
        MyGLSurfaceView view;
        volatile int state = DeviceStream.STATE_INIT;
        long start;
        int seconds;
        // position in ms from the start, as of playingSince (when playing)
        long position;
        long playingSince;
    }

    public static PlaybackVideoPlayer getInstance() {
        return INSTANCE;
    }

    private Track track(int tag) {
        return tracks.computeIfAbsent(tag, t -> new Track());
    }

    public void createVideoView(MyGLSurfaceView view, int tag) {
        track(tag).view = view;
    }

    /** url: filer://local/type=rec&format=...&filename=<path>. Returns the length in s, or -1. */
    public int startPlayLocalRecord(int tag, String url) {
        Track t = track(tag);
        Object[] head = DeviceStream.readRecording(fileName(url));
        if (head == null) {
            t.state = DeviceStream.STATE_CONNECT_FAIL;
            return -1;
        }
        t.start = (Long) head[0];
        t.seconds = (Integer) head[1];
        t.position = 0;
        t.playingSince = System.currentTimeMillis();
        t.state = DeviceStream.STATE_PLAYING;
        if (t.view != null) {
            t.view.showFrame(DeviceStream.frame((Integer) head[2], (Integer) head[3], (String) head[4], t.start));
        }
        return t.seconds;
    }

    /** Start time of the recording, in s. */
    public long getLocalFileStartTime(int tag, String url) {
        Object[] head = DeviceStream.readRecording(fileName(url));
        return head == null ? 0 : (Long) head[0] / 1000;
    }

    public void pausePlayRecord(int tag) {
        Track t = track(tag);
        if (t.state == DeviceStream.STATE_PLAYING) {
            t.position = position(t);
            t.state = DeviceStream.STATE_PAUSE;
        }
    }

    public void resumePlayRecord(int tag) {
        Track t = track(tag);
        if (t.state == DeviceStream.STATE_PAUSE) {
            t.playingSince = System.currentTimeMillis();
            t.state = DeviceStream.STATE_PLAYING;
        }
    }

    public void stopPlayRecord(int tag) {
        track(tag).state = DeviceStream.STATE_STOP;
    }

    /** Plays on from the time given, counted from the file's start in whole seconds as getLocalFileStartTime gives it. */
    public void seekTimePlay(int tag, QvDateTime time) {
        Track t = track(tag);
        t.position = Math.max(0, Math.min(t.seconds * 1000L, time.parseTime() - t.start / 1000 * 1000));
        t.playingSince = System.currentTimeMillis();
        t.state = DeviceStream.STATE_PLAYING;
    }

    /** The time played since the recording's start, as a time of day from midnight. */
    public QvDateTime getPlaybackTime(int tag) {
        Track t = tracks.get(tag);
        if (t == null) {
            return null;
        }
        Calendar midnight = Calendar.getInstance();
        midnight.clear();
        midnight.set(2000, Calendar.JANUARY, 1);
        return new QvDateTime(midnight.getTimeInMillis() + position(t));
    }

    /** Playing turns to stopped at the end of the recording. */
    public int getPlayerState(int tag) {
        Track t = tracks.get(tag);
        if (t == null) {
            return DeviceStream.STATE_INIT;
        }
        if (t.state == DeviceStream.STATE_PLAYING && position(t) >= t.seconds * 1000L) {
            t.state = DeviceStream.STATE_STOP;
        }
        return t.state;
    }

    private static long position(Track t) {
        long position = t.state == DeviceStream.STATE_PLAYING ? t.position + System.currentTimeMillis() - t.playingSince : t.position;
        return Math.min(position, t.seconds * 1000L);
    }

    private static String fileName(String url) {
        int i = url.indexOf("filename=");
        return i < 0 ? url : url.substring(i + "filename=".length());
    }
}
