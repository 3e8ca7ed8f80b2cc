/*
 * Backs the image pager with file operations on one GridItem's path: deleting the file, copying it
 * into the device media store, and handing it to another app through an ACTION_SEND intent;
 * getData does nothing.
 */
package com.taltalia.ubell.fileManage.model;

import android.app.Activity;
import android.content.Intent;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.ubell.fileManage.contract.FMImagePagerContract;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.util.FileUtils;
import com.taltalia.ubell.publico.util.Utils;

import java.io.File;

public class FMImagePagerModel extends BaseModel implements FMImagePagerContract.Model {
    @Override
    public void getData() {

    }

    @Override
    public void deleteFile(GridItem item) {
        new File(item.getPath()).delete();
    }

    @Override
    public boolean saveFile(GridItem item) {
        File file = new File(item.getPath());
        // Type 1 goes to the video save path; every other type value, unknown ones included, is
        // saved as a picture.
        if(item.getType() == 1){
            return QvMediaStoreUtil.SaveVideoFile(QvBaseApp.getInstance(),file);
        }else {
            return QvMediaStoreUtil.SavePictureFile(QvBaseApp.getInstance(),file);
        }
    }

    @Override
    public void shareFile(Activity activity,GridItem item) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(Utils.getMimeType(new File(item.getPath()).getAbsolutePath()));
        FileUtils.SetFileUrl(activity,shareIntent,item.getPath());
        // The activity is started only when Utils.hasApplication accepts the intent; otherwise the
        // share request ends with no feedback.
        if(Utils.hasApplication(QvBaseApp.getInstance(),shareIntent)) {
            activity.startActivity(shareIntent);
        }
    }
}
