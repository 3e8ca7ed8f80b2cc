/*
 * Presenter holding this screen's model and view for the base class; it adds no behaviour of its
 * own beyond the constructor.
 */
package com.taltalia.ubell.device.manage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.device.manage.contract.DeviceThumbnailSettingContract;

public class DeviceThumbnailSettingPresenter
        extends BasePresenter<DeviceThumbnailSettingContract.Model, DeviceThumbnailSettingContract.View>
        implements DeviceThumbnailSettingContract.Presenter {
    public DeviceThumbnailSettingPresenter(DeviceThumbnailSettingContract.Model model,
            DeviceThumbnailSettingContract.View view) {
        super(model, view);
    }
}
