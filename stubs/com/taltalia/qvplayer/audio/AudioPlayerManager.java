// Stands in for the SDK's audio engine: the sound of a video window or a local playback, and
// two-way talk, whose channel opens through the device stand-in (4 open, -29 wrong password).
package com.taltalia.qvplayer.audio;

import com.taltalia.qvplayer.video.DeviceStream;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private final Set<Integer> listening = ConcurrentHashMap.newKeySet();
    private final Set<Integer> listeningPlayback = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> talks = new ConcurrentHashMap<>();
    private volatile String sendingTo;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void startListening(int tag) {
        listening.add(tag);
    }

    public void stopListening(int tag) {
        listening.remove(tag);
    }

    /** Opens the talk channel of the device the URL names. */
    public void startTalking(String talkUrl, String dataEncodeKey) {
        talks.put(talkUrl, DeviceStream.STATE_CONNECTING);
        new Thread(() -> {
            int state = DeviceStream.stateOf(DeviceStream.open(talkUrl));
            if (talks.containsKey(talkUrl)) {
                talks.put(talkUrl, state);
            }
        }, "talk").start();
    }

    public void stopTalking(String talkUrl) {
        talks.remove(talkUrl);
        if (talkUrl != null && talkUrl.equals(sendingTo)) {
            sendingTo = null;
        }
    }

    public int getTalkStatus(String talkUrl) {
        Integer state = talks.get(talkUrl);
        return state == null ? DeviceStream.STATE_INIT : state;
    }

    /** Sends the microphone to the device while its talk channel is open. */
    public void startSendVoice(String talkUrl) {
        if (getTalkStatus(talkUrl) == DeviceStream.STATE_PLAYING) {
            sendingTo = talkUrl;
        }
    }

    public void stopSendVoice() {
        sendingTo = null;
    }

    public void startListeningForPlayBack(int tag) {
        listeningPlayback.add(tag);
    }

    public void stopListeningForPlayBack(int tag) {
        listeningPlayback.remove(tag);
    }
}
