/*
 * MVP contract for a device list screen. The model returns the device list directly, and device
 * states, ports and a share link as RxJava Observables. Online status and auth-server device lists
 * come back through the two callback interfaces instead. The presenter drives loading, state
 * refresh and sharing for one device. The view toggles the list, refresh indicator and add
 * controls, and shows a share link.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.publico.common.ComResult;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

import java.util.List;

public interface MainDeviceListContract {

    interface Model extends IModel {
        List<Device> getDeviceList();

        Observable<Integer> getDeviceState(List<Device> deviceList);

        Observable<ComResult<String>> getShareLink();

        void setDeviceOnlineStatusListener(DeviceOnlineStatusListener listener);

        void getAuthServerDevList(AuthInfoCallBack callBack);

        Observable<Integer> getPorts(List<Device> deviceList);
    }

    interface View extends IView {
        void showDeviceList(List<Device> deviceList);

        void hideDeviceList();

        void showRefresh(boolean isRefresh);

        void hideCenterAddView();

        void showCenterAddView();

        void showOrHideTopAdd(boolean show);

        void showDeviceShare(Device device, String shareUrl);
    }

    interface Presenter extends IPresenter {
        void getDeviceList();

        void getDeviceState();

        void getShareLink(Device dev);
    }

    interface DeviceOnlineStatusListener {
        void onQuery(String devID, int status);
    }

    interface AuthInfoCallBack {
        void onQuery(List<Device> deviceList);
    }

}
