// Stand-in for the maker's gallery helper (QvMediaStoreUtil): copies a picture or video into the
// shared Pictures / Movies collection under the album folder set by setPath.
package com.taltalia.qvlib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class QvMediaStoreUtil {
    private static String albumName = "";

    public static void setPath(String name) {
        albumName = name;
    }

    public static boolean SaveFile(Context context, File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".avi") ? SaveVideoFile(context, file) : SavePictureFile(context, file);
    }

    public static boolean SavePictureFile(Context context, File file) {
        return save(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES,
                file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
    }

    public static boolean SaveVideoFile(Context context, File file) {
        return save(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, "video/mp4");
    }

    private static boolean save(Context context, File file, Uri collection, String dir, String mime) {
        if (!file.exists()) return false;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir + File.separator + albumName);
        } else {
            File target = new File(Environment.getExternalStoragePublicDirectory(dir), albumName + File.separator + file.getName());
            if (!QvFileUtils.copyFile(file.getAbsolutePath(), target.getAbsolutePath())) return false;
            values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
            return resolver.insert(collection, values) != null;
        }
        Uri uri = resolver.insert(collection, values);
        if (uri == null) return false;
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) return false;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
