// Stands in for the SDK's file transfer: downloads one SD-card file of a device (its link from
// HttpDeviceJsonManager) into a folder, under the file's save name.
package com.taltalia.qvnet.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;

public class QvFileCore {
    /** Code of a file the device doesn't have. */
    public static final int NO_FILE = -10030;

    private final QvMediaFile file;
    private final QvDevice device;
    private final String saveDir;

    public QvFileCore(QvMediaFile file, QvDevice device, String saveDir) {
        this.file = file;
        this.device = device;
        this.saveDir = saveDir;
    }

    /** Emits 0 once the file is saved; any other value is the error code. */
    public Observable<Integer> startDownload() {
        if (device.getCgiPort() <= 0) {
            device.setCgiPort(QvJniApi.addPortByP2P(device.getUmid(), 1, 0));
        }
        return HttpDeviceJsonManager.getInstance().getRecordFileUrl(device, file).map(url -> {
            Request request = new Request.Builder().url(RetrofitUtil.routed(url)).build();
            try (Response response = OkHttpUtil.getDeviceClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return NO_FILE;
                }
                File target = new File(saveDir + file.getSaveFileName());
                target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return 0;
            }
        });
    }
}
