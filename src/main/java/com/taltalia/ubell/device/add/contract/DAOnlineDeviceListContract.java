/*
 * Declares the MVP contract for listing devices found online: the model emits the device list as
 * an Observable, the presenter fetches it, and the view shows or hides a refresh indicator and
 * displays the list.
 */
package com.taltalia.ubell.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.device.add.bean.OnlineDevice;

import io.reactivex.Observable;

import java.util.List;

public interface DAOnlineDeviceListContract {

    interface Model extends IModel {

        Observable<List<OnlineDevice>> getOnlineDevices();

    }

    interface View extends IView {

        void showRefresh();

        void hideRefresh();

        void showOnlineDevices(List<OnlineDevice> devices);

    }

    interface Presenter  extends IPresenter {

        void getOnlineDevices();

    }

}
