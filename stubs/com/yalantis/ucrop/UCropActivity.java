// Stand-in for uCrop's crop screen (com.yalantis:ucrop), which is not served: with no one to drag
// the frame, it crops the centre of the picked image to the asked aspect ratio, scales it down to
// the maximum result size and writes it to the destination Uri, then returns RESULT_OK (or
// UCrop.RESULT_ERROR with the Throwable under EXTRA_ERROR).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream(in.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                src = BitmapFactory.decodeStream(is);
            }
            if (src == null) throw new IOException("not an image");
            Bitmap result = crop(src, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String format = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT_NAME);
            try (OutputStream os = getContentResolver().openOutputStream(output)) {
                result.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    static Bitmap crop(Bitmap src, float ratioX, float ratioY, int maxW, int maxH) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) {
                w = Math.round(h * ratioX / ratioY);
            } else {
                h = Math.round(w * ratioY / ratioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (maxW > 0 && maxH > 0) scale = Math.min(1f, Math.min((float) maxW / w, (float) maxH / h));
        return scale < 1f ? Bitmap.createScaledBitmap(cropped, Math.round(w * scale), Math.round(h * scale), true) : cropped;
    }
}
