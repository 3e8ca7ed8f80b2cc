/*
 * Drives a small CaptureActivity subclass under Robolectric by setting the static CAMERA bitmap. A
 * blank white frame must yield no decode. A frame drawn from a QR code must then reach onDecode
 * within one second of looper time. tearDown resets CAMERA afterwards.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {

    /**
     * Points the layout, preview and viewfinder ids at a platform list-item layout and its single
     * text view, and keeps the last decoded text in decoded for the asserts.
     */
    public static class Scanner extends CaptureActivity {
        String decoded;

        @Override
        protected int getContentViewId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected int getPreviewViewId() {
            return android.R.id.text1;
        }

        @Override
        protected int getViewfinderViewId() {
            return android.R.id.text1;
        }

        @Override
        protected void onDecode(String barCodeResult) {
            decoded = barCodeResult;
        }
    }

    @After
    public void tearDown() {
        // CAMERA is static and outlives the test, so clearing it keeps this test's bitmap from
        // reaching later ones.
        CaptureActivity.CAMERA = null;
    }

    @Test
    public void decodesTheCodeOnceItComesIntoView() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity.CAMERA = blank;
        Scanner scanner = Robolectric.buildActivity(Scanner.class).setup().get();
        // Runs the queued main-looper tasks so that any decode of the blank frame would already
        // have reported before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(scanner.decoded);

        BitMatrix m = new QRCodeWriter().encode("{\"U\":\"ABCD1234\"}", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the 200x200 module matrix pixel by pixel, set modules black and the rest white,
        // so the bitmap shows the encoded code.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        CaptureActivity.CAMERA = code;
        // Advances looper time by one second; the test expects the new frame to be decoded within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("{\"U\":\"ABCD1234\"}", scanner.decoded);
    }
}
