/*
 * Binds an accepted share by delegating straight to the DeviceHelper singleton, passing on
 * whatever success flag or error it emits.
 */
package com.taltalia.ubell.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.share.contract.ShareBindContract;

import io.reactivex.Observable;

public class ShareBindModel extends BaseModel implements ShareBindContract.Model {

    @Override
    public Observable<Boolean> bindDevice(DeviceShareInfo shareInfo) {
        return DeviceHelper.getInstance().bindShareDevice(shareInfo);
    }
}
