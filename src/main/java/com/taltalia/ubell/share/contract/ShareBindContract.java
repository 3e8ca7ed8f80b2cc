/*
 * Defines the view, presenter and model roles for accepting a device share: the presenter receives
 * the share details, checks a local device name, asks the model to bind, and reports the outcome
 * to the view.
 */
package com.taltalia.ubell.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;

import io.reactivex.Observable;

public interface ShareBindContract {

    interface View extends IView {

        void showBindInfo(String uid, String shareCode, String deviceName);

        void showReAcceptInfo(int tip);

        void showBindSuccess();
    }

    interface Presenter extends IPresenter {

        void bindDevice(String deviceName);

        void setShareInfo(DeviceShareInfo info);
    }

    interface Model extends IModel {

        Observable<Boolean> bindDevice(DeviceShareInfo info);
    }
}
