/*
 * Renders strings as QR code bitmaps and writes bitmaps to disk as JPEG files.
 */
package com.taltalia.ubell.publico.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ImageUtil {


    /**
     * 将字符串转换为二维码
     */
    public static Bitmap createQRImage(String data, int width, int height) {

        try {
            if (data == null || "".equals(data) || data.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // UTF-8 hint so non-ASCII text is encoded as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is requested at exactly width by height, so it lines up one-to-one with
            // the pixel array below.
            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height, hst);
            int pixels[] = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 200, the point x=3, y=2 lands at 2*200+3 =
                        // 403. Dark modules become opaque black, all others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes JPEG at quality 100 whatever extension the name has. A missing directory makes the
     * open throw, and the method returns false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String name) {
        File f = new File(path, name);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        } finally {
            // The stream is closed on both paths. A failed close is only logged and does not
            // change the return value.
            if (null != fOut) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
        return true;
    }
}
