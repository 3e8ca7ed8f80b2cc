/*
 * Turns a LAN device scan into the list of devices the user may add, keeping only those whose OEM
 * id matches one fixed value.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.device.add.bean.OnlineDevice;
import com.taltalia.ubell.device.add.contract.DAOnlineDeviceListContract;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class DAOnlineDeviceListModel extends BaseModel implements DAOnlineDeviceListContract.Model {

    @Override
    public Observable<List<OnlineDevice>> getOnlineDevices() {
        // Each scan emission maps to a new list; an empty scan, or one with no matching device,
        // gives an empty list rather than an error.
        return DeviceHelper.getInstance().scanDevices().map(new Function<List<QvDevice>, List<OnlineDevice>>() {
            @Override
            public List<OnlineDevice> apply(@NonNull List<QvDevice> list) throws Exception {

                List<OnlineDevice> deviceList = new ArrayList<>();
                for(QvDevice device : list){
                    //只有该 oemid 的设备可以添加
                    if("G0041".equals(device.getOemid())){
                        OnlineDevice onlineDevice = new OnlineDevice();
                        // The scanned device's umid becomes the OnlineDevice UID, and nothing else
                        // is copied.
                        onlineDevice.setUid(device.getUmid());
                        deviceList.add(onlineDevice);
                    }else {
                        // Rejected devices are only logged by their umid.
                        LogUtil.i("filter: " + device.getUmid());
                    }
                }
                return deviceList;
            }
        });
    }

}
