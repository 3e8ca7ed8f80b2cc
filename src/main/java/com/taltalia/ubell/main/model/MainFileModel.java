/*
 * Handles locally stored media files: it gathers images and videos from the video and album
 * folders, and deletes, shares or saves chosen files. Listing and saving run on the io scheduler
 * and report through observables. Deleting and sharing work synchronously on the caller's thread.
 */
package com.taltalia.ubell.main.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.ubell.main.contract.MainFileContract;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.publico.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MainFileModel extends BaseModel implements MainFileContract.Model {

    @Override
    public Observable<List<GridItem>> getFileList() {
        // Both folders feed one list, sorted by time string in descending lexical order. Each item
        // then gets a section number shared by all items with the same time string. Sections are
        // numbered from 1 in order of first appearance, so after sorting they rise along the list:
        // times B, B, A give sections 1, 1, 2.
        return Observable.create((ObservableOnSubscribe<List<GridItem>>) emitter -> {
            List<GridItem> list = new ArrayList<>();
            SystemUtil.SearchImageAndVideo(SDKVariates.VIDEO_PATH, list);
            SystemUtil.SearchImageAndVideo(SDKVariates.ALBUM_PATH, list);
            Collections.sort(list, (o1, o2) -> o2.getTime().compareTo(o1.getTime()));
            Map<String, Integer> map = new HashMap<>();
            ListIterator<GridItem> iterator = list.listIterator();
            int i = 1;
            while (iterator.hasNext()) {
                GridItem item = iterator.next();
                String date = item.getTime();
                if (!map.containsKey(date)) {
                    item.setSection(i);
                    map.put(date, i);
                    i++;
                } else {
                    item.setSection(map.get(date));
                }
            }
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void deleteFiles(List<String> fileList) {
        if (fileList != null && !fileList.isEmpty()) {
            for (String s : fileList) {
                File file = new File(s);
                file.delete();
            }
        }
    }

    @Override
    public boolean shareFiles(Activity context, List<String> fileList) {
        boolean result = false;
        ArrayList<Uri> imageUris = new ArrayList<>();
        String mimeType = null;
        boolean image = true;
        Uri uri;
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            mimeType = Utils.getMimeType(file.getAbsolutePath());
            if (!mimeType.startsWith("image/")) {
                image = false;
            }

            // From API 24 files are shared as content URIs from the FileProvider authority; older
            // versions use file URIs.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(QvBaseApp.getInstance(), "com.taba.tabavdp.file_provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            imageUris.add(uri);
        }
        boolean multipleFiles = imageUris.size() > 1;
        Intent shareIntent = new Intent((multipleFiles ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND));
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the receiving app read the content URIs.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (multipleFiles) {
            if (image) {
                // When all files are images, the type is the last file's MIME type, so a.jpg plus
                // b.png is sent as image/png.
                shareIntent.setType(mimeType);
            } else {
                shareIntent.setType("*/*");
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        }
        if (Utils.hasApplication(context, shareIntent)) {
            try {
                context.startActivity(shareIntent);
                result = true;
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return result;
    }

    @Override
    public Observable<Boolean> saveFiles(List<String> fileList) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean result = true;
            for (int i = 0; i < fileList.size(); i++) {
                File file = new File(fileList.get(i));
                if (!QvMediaStoreUtil.SaveFile(QvBaseApp.getInstance(), file)) {
                    result = false;
                }
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
