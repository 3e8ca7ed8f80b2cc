/*
 * Keeps the audio service and one broadcast receiver together, so callers can read the media
 * stream's range and level and hear about its changes. While the receiver is registered, each
 * volume-changed broadcast for the music stream reaches the single listener. The level it gets is
 * read back from AudioManager, not taken from the broadcast. There is only one receiver instance,
 * so each registerReceiver needs a matching unregisterReceiver; the listener may be set or
 * replaced at any time.
 */
package com.taltalia.ubell.publico.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the media (STREAM_MUSIC) volume. Pair registerReceiver with unregisterReceiver.
 */
public class VolumeHelper {
    /**
     * Action the system broadcasts on a volume change, and the extra that names the stream that
     * changed.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int currentVolume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener volumeChangeListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Other streams (ring, alarm) are ignored.
            if (volumeChangeListener != null
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                // Reading the level at delivery gives the stream's volume as it stands when the
                // listener runs.
                volumeChangeListener.onVolumeChanged(getCurrentMusicVolume());
            }
        }
    };

    public VolumeHelper(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        volumeChangeListener = listener;
    }

    public int getMaxMusicVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
        // registered, so this must follow a registerReceiver.
        context.unregisterReceiver(receiver);
    }
}
