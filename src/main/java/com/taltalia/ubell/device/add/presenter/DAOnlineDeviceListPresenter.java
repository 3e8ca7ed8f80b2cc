/*
 * Loads the devices the model reports as online and hands the list to the view on the main thread.
 * An empty list is still shown, and a no-device-found message is added on top. A failure only
 * hides the loading indicator and shows no message, because the override does not call the base
 * error handling.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.OnlineDevice;
import com.taltalia.ubell.device.add.contract.DAOnlineDeviceListContract;
import com.taltalia.ubell.publico.base.MyObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DAOnlineDeviceListPresenter extends BasePresenter<DAOnlineDeviceListContract.Model, DAOnlineDeviceListContract.View> implements DAOnlineDeviceListContract.Presenter {
    public DAOnlineDeviceListPresenter(DAOnlineDeviceListContract.Model m, DAOnlineDeviceListContract.View v) {
        super(m, v);
    }

    @Override
    public void getOnlineDevices() {
        getM().getOnlineDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<OnlineDevice>>(mDisposable, this, true, true) {

                    @Override
                    public void onMyError(Throwable e) {
                        getV().hideLoading();
                    }

                    // The view receives the list before the emptiness check, so an empty result
                    // clears or replaces whatever the view showed before.
                    @Override
                    public void onMyNext(List<OnlineDevice> onlineDoor) {
                        getV().showOnlineDevices(onlineDoor);

                        // A size below 1 means nothing was found, and the message is shown in
                        // addition to the empty list.
                        if (onlineDoor.size() < 1) {
                            getV().showMessage(R.string.key_no_device_found);
                        }
                    }
                });
    }
}
