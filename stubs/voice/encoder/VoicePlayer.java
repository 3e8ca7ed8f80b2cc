// Stand-in for the player of the sound-wave library voice.* (not served). It plays the symbols made
// by DataEncoder as tones through AudioTrack: with the 19 frequencies set, index 16 opens a
// message, 0-15 are the hex digits, 17 stands for "same digit again" and 18 closes the message.
// The message is played playCount times with muteInterval ms of silence in between.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
    private static final int RATE = 44100;
    private static final int TONE_MS = 50;

    private int[] freqs = new int[19];
    private volatile boolean stopped = true;
    private Thread thread;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void play(final String data, final int playCount, final int muteInterval) {
        stop();
        stopped = false;
        thread = new Thread(() -> {
            short[] pcm = render(data);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
            track.play();
            try {
                for (int i = 0; i < playCount && !stopped; i++) {
                    track.write(pcm, 0, pcm.length);
                    Thread.sleep(muteInterval);
                }
            } catch (InterruptedException ignored) {
                // stop() ends the playing.
            } finally {
                track.stop();
                track.release();
                stopped = true;
            }
        }, "VoicePlayer");
        thread.start();
    }

    public void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private short[] render(String data) {
        int[] symbols = new int[data.length() + 2];
        symbols[0] = 16;
        int previous = -1;
        for (int i = 0; i < data.length(); i++) {
            int digit = Character.digit(data.charAt(i), 16);
            symbols[i + 1] = digit == previous ? 17 : digit;
            previous = digit;
        }
        symbols[symbols.length - 1] = 18;
        int perTone = RATE * TONE_MS / 1000;
        short[] pcm = new short[symbols.length * perTone];
        for (int s = 0; s < symbols.length; s++) {
            double step = 2 * Math.PI * freqs[symbols[s]] / RATE;
            for (int i = 0; i < perTone; i++) {
                pcm[s * perTone + i] = (short) (Math.sin(step * i) * Short.MAX_VALUE * 0.8);
            }
        }
        return pcm;
    }
}
