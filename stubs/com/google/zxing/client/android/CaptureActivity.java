// Stand-in for CaptureActivity of the zxing Android scanner module (not served). The camera is a
// device: here its picture is the Bitmap put into CAMERA, which the activity decodes with zxing
// core (a QR code or any other format) while it is resumed and scanning, and hands the text to
// onDecode. A picture without a code keeps it scanning; restartPreviewAfterDelay scans again.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public abstract class CaptureActivity extends Activity {

    /** What the camera sees; null is an empty view. */
    public static volatile Bitmap CAMERA;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = this::scanFrame;
    private boolean scanning;

    protected abstract int getContentViewId();

    protected abstract int getPreviewViewId();

    protected abstract int getViewfinderViewId();

    protected abstract void onDecode(String barCodeResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartPreviewAfterDelay(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        handler.removeCallbacks(scan);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        scanning = true;
        handler.removeCallbacks(scan);
        handler.postDelayed(scan, delayMS);
    }

    private void scanFrame() {
        if (!scanning) return;
        Bitmap frame = CAMERA;
        String text = frame == null ? null : decode(frame);
        if (text == null) {
            // No code in view: look again a moment later, as the camera preview would.
            handler.postDelayed(scan, 500);
            return;
        }
        scanning = false;
        if (ScannerConfig.IS_VIBRATE) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        if (ScannerConfig.IS_PLAY_BEEP) {
            ToneGenerator beep = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            beep.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            handler.postDelayed(beep::release, 300);
        }
        onDecode(text);
    }

    /** The text of the code in the picture, null when it shows none. */
    static String decode(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
