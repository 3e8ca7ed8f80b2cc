// Stand-in for the maker's file helpers (QvFileUtils).
package com.taltalia.qvlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QvFileUtils {
    /** Deletes everything inside dir, keeping dir itself. */
    public static void delAllFile(String dir) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) delAllFile(f.getAbsolutePath());
            f.delete();
        }
    }

    public static boolean mkdir(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean copyFile(String src, String dst) {
        File out = new File(dst);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }
}
