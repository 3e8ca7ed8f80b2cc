/*
 * MVP contract for a local file gallery. The model lists files as an Observable of grid items,
 * deletes and saves path lists, and shares them through an Activity with a boolean result. The
 * presenter holds the Mode and forwards path lists. The view shows the grid with that mode, the
 * delete controls and the share or save outcome.
 */
package com.taltalia.ubell.main.contract;

import android.app.Activity;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.entity.Mode;

import io.reactivex.Observable;

import java.util.List;

public interface MainFileContract {
    interface View extends IView {
        void showShareFail(int errorCode);

        void showDeleteView(boolean isVisible);

        void showPhotoView(List<GridItem> list, Mode mode);

        void showSaveFileResult(boolean isSuccess);
    }

    interface Model extends IModel {
        Observable<List<GridItem>> getFileList();

        void deleteFiles(List<String> pathList);

        boolean shareFiles(Activity activity, List<String> pathList);

        Observable<Boolean> saveFiles(List<String> pathList);
    }

    interface Presenter extends IPresenter {
        Mode getMode();

        void setMode(Mode mode);

        void getFileList();

        void deleteFiles(List<String> pathList);

        void shareFiles(List<String> pathList);

        void saveFiles(List<String> pathList);
    }
}
