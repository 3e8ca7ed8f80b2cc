/*
 * Model for the unlock QR code detail screen. saveFiles wraps the path in a File, saves it through
 * the media-store helper with the application instance as context, and returns the helper's
 * result; its lifecycle hooks do nothing.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.ubell.device.manage.contract.DeviceUnlockQrCodeDetailContract;
import com.velvelix.mvpart.mvp.BaseModel;

import java.io.File;

public class DeviceUnlockQrCodeDetailModel extends BaseModel implements DeviceUnlockQrCodeDetailContract.Model {

    @Override
    public boolean saveFiles(String path) {
        File file = new File(path);
        if (QvMediaStoreUtil.SavePictureFile(QvBaseApp.getInstance(),file)) return true;
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
