/*
 * Base activity for screens about one device. processLogic reads the device uid from the
 * "intent_device_uid" extra and looks up its Device in DeviceList. Both startActivity overloads
 * pass that uid on under the same key, so a chain of device screens keeps it.
 */
package com.taltalia.ubell.publico.base;

import android.content.Intent;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;

public abstract class TitlebarBaseDeviceActivity<P extends IPresenter> extends TitlebarBaseActivity<P> {
    protected Device device;
    protected String uid;

    @Override
    public void processLogic() {
        super.processLogic();
        uid = getIntent().getStringExtra("intent_device_uid");
        device = DeviceList.getDevice(uid);
    }

    @Override
    public void startActivity(Class context) {
        Intent intent = new Intent(this, context);
        intent.putExtra("intent_device_uid", uid);
        startActivity(intent);
    }

    public void startActivity(Class context, CallBack callBack) {
        Intent intent = new Intent(this, context);
        intent.putExtra("intent_device_uid", uid);
        // Lets the caller add extras before launch. A null callBack throws NullPointerException
        // before anything starts.
        callBack.onStart(intent);
        startActivity(intent);
    }

    public interface CallBack {
        void onStart(Intent intent);
    }
}
