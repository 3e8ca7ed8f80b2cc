// Stands in for the maker's SDK's holder of the account's cloud device list; the shadow helper
// listens to it.
package com.taltalia.publico;

import com.taltalia.openapi.QvUserHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceListHelper {
    private static final QvDeviceListHelper INSTANCE = new QvDeviceListHelper();
    private volatile List<QvDevice> devices = new ArrayList<>();
    private volatile LoadListener<List<QvDevice>> shadowListener;

    public static QvDeviceListHelper getInstance() {
        return INSTANCE;
    }

    public void setShadowListener(LoadListener<List<QvDevice>> listener) {
        shadowListener = listener;
    }

    public List<QvDevice> getDeviceList() {
        return devices;
    }

    /** The list the cloud just gave; the login-state hub keeps it, the shadow listener hears of it. */
    public void onDeviceList(List<QvDevice> list) {
        devices = new ArrayList<>(list);
        QvUserHelper.getInstance().setDevices(devices);
        LoadListener<List<QvDevice>> listener = shadowListener;
        if (listener != null) listener.onResult(new QvResult<>(devices));
    }
}
