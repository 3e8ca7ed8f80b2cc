/*
 * Attaches a local file path to an intent as EXTRA_STREAM, so another app can read it.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.taltalia.qvlib.util.LogUtil;

import java.io.File;

public class FileUtils {

    public static void SetFileUrl(Context context, Intent intent, String url) {
        // From Android N on, a content URI from the FileProvider with this fixed authority is
        // attached. A missing file leaves the intent without the extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(url);
            if (!file.exists()) {
                LogUtil.i("file not found");
                return;
            }
            // setFlags replaces any flags already on the intent with the read grant alone.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.taba.tabavdp.file_provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            // Older versions get a plain file URI, with no existence check.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + url));
        }
    }
}
