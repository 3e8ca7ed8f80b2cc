// Stand-in for the maker's log-report helper (QvAppReportHelper): points LogUtil at a log file and
// zips the header and that log into a report for sending.
package com.taltalia.qvlib.helper;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class QvAppReportHelper {
    private static final QvAppReportHelper INSTANCE = new QvAppReportHelper();
    private Callable<String> header;

    public static QvAppReportHelper getInstance() {
        return INSTANCE;
    }

    public void initLogUtil(boolean debug, Callable<String> header) {
        this.header = header;
        LogUtil.setDebug(debug);
        File dir = new File(getOutPath());
        dir.mkdirs();
        LogUtil.setLogFile(new File(dir, "app.log"));
    }

    public String getOutPath() {
        return QvBaseApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "report";
    }

    /** Emits the name of the zip written into getOutPath(). */
    public Observable<String> generateReportFile() {
        return Observable.fromCallable(() -> {
            File dir = new File(getOutPath());
            dir.mkdirs();
            String name = "log_" + System.currentTimeMillis() + ".zip";
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name)))) {
                zip.putNextEntry(new ZipEntry("header.txt"));
                zip.write((header != null ? header.call() : "").getBytes("UTF-8"));
                zip.closeEntry();
                File log = new File(dir, "app.log");
                if (log.exists()) {
                    zip.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) zip.write(buf, 0, n);
                    }
                    zip.closeEntry();
                }
            }
            return name;
        }).subscribeOn(Schedulers.io());
    }
}
