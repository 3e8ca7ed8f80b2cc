package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

/**
 * Declares empty View, Presenter and Model interfaces for a thumbnail settings screen, adding
 * nothing beyond the base MVP types.
 */
public interface DeviceThumbnailSettingContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }

    interface Model extends IModel {

    }
}
