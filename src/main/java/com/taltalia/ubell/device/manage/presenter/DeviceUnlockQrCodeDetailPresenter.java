/*
 * Saves or shares a QR code bitmap by first writing it to the QR cache folder under a timestamp
 * name. saveQrCode then hands the model a path to that file. shareQrCode wraps the file in a send
 * intent for the view to launch.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DeviceUnlockQrCodeDetailContract;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.util.ImageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUnlockQrCodeDetailPresenter
        extends BasePresenter<DeviceUnlockQrCodeDetailContract.Model,
        DeviceUnlockQrCodeDetailContract.View>
        implements DeviceUnlockQrCodeDetailContract.Presenter {
    public DeviceUnlockQrCodeDetailPresenter(DeviceUnlockQrCodeDetailContract.Model model,
            DeviceUnlockQrCodeDetailContract.View view) {
        super(model, view);
    }

    /**
     * Returns the saved file's name, not its full path, or null when ImageUtil reports the write
     * failed; the name is the current time to the second plus ".jpg".
     */
    private String getFileName(Bitmap bitmap) {
        long nowTime = System.currentTimeMillis();
        String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date(nowTime)) + ".jpg";
        if (ImageUtil.saveBitmap(bitmap, AppVariates.qrCodeCachePath, fileName)) {
            return fileName;
        } else {
            return null;
        }
    }

    @Override
    public void saveQrCode(Bitmap bitmap) {
        String file = getFileName(bitmap);
        if (file == null) {
            getV().showMessage(R.string.key_fail);
            return;
        }
        // Joins the cache path and name with no separator and shows whatever the model's saveFiles
        // returns.
        String path = AppVariates.qrCodeCachePath + file;
        getV().showSaveFileResult(getM().saveFiles(path));
    }

    @Override
    public void shareQrCode(Bitmap bitmap) {
        String file = getFileName(bitmap);
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File shareFile = new File(AppVariates.qrCodeCachePath, file);
                if (!shareFile.exists()) {
                    getV().showMessage(R.string.key_fail);
                    return;
                }
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.taba.tabavdp.file_provider", shareFile);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                        AppVariates.qrCodeCachePath + "/" + file));
            }
            getV().shareQrCode(intent);
        } else {
            getV().showMessage(R.string.key_fail);
        }
    }


}
