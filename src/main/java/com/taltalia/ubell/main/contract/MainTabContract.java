/*
 * MVP contract for the main tab screen. The model stores whether the lock-display permission check
 * is ticked, and the presenter checks the permission and may have the view show a dialog.
 * MainTabListener toggles the bottom bar.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface MainTabContract {
    interface View extends IView {
        void showLockDisplayPermissionDialog();
    }

    interface Model extends IModel {
        boolean getLockDisplayPermissionCheckState();

        void setLockDisplayPermissionCheckState(boolean isCheck);
    }

    interface Presenter extends IPresenter {
        void checkPermission();

        void setLockDisplayPermissionCheckState(boolean isCheck);
    }

    interface MainTabListener {
        void setBottomVisible(boolean isVisible);
    }
}
