package com.taltalia.ubell.device.manage.contract;

import android.content.Intent;
import android.graphics.Bitmap;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

/**
 * Declares the MVP contract for saving or sharing a QR code Bitmap: the model saves files by path
 * and returns a boolean that the view shows, and sharing hands the view an Intent.
 */
public interface DeviceUnlockQrCodeDetailContract {
    interface Model extends IModel {
        boolean saveFiles(String path);
    }

    interface Presenter extends IPresenter {
        void saveQrCode(Bitmap qrCodeBitmap);

        void shareQrCode(Bitmap qrCodeBitmap);
    }

    interface View extends IView {
        void showSaveFileResult(boolean isOK);

        void shareQrCode(Intent intent);
    }
}
