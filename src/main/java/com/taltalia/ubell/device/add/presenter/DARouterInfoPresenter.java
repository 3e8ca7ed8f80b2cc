/*
 * Manages the router network name and password that a device will be configured with.
 * setDeviceAddInfo must be called first, because getCurrentWifiInfo and setWifi both dereference
 * the stored info. getCurrentWifiInfo pre-fills the name together with any password the model has
 * saved for it. setWifi validates the password, saves or removes it according to the app's
 * save-password setting, and writes name and password into the shared DeviceAddInfo.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DARouterInfoContract;

public class DARouterInfoPresenter extends BasePresenter<DARouterInfoContract.Model,DARouterInfoContract.View> implements DARouterInfoContract.Presenter {
    private DeviceAddInfo deviceAddInfo;
    public DARouterInfoPresenter(DARouterInfoContract.Model m, DARouterInfoContract.View v) {
        super(m,v);
    }


    @Override
    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
        this.deviceAddInfo = deviceAddInfo;
    }

    @Override
    public void getCurrentWifiInfo() {
        // Add type 0 reuses the target name already stored in the info. Any other type uses the
        // phone's current Wi-Fi name.
        String name = deviceAddInfo.getAddType() != 0 ?
                QvNetUtil.getCurrentWifiName() : deviceAddInfo.getTargetName();
        String password = getM().getRouterPassword(name);
        if(!isViewAttached())
            return;
        getV().showCurrentWifiInfo(name,password);
    }

    @Override
    public boolean isAppIsSavePassword() {
        return getM().isAppIsSavePassword();
    }

    @Override
    public void setAppIsSavePassword(boolean flag) {
        getM().setAppIsSavePassword(flag);
    }

    @Override
    public void setWifi(String name, String password) {
        // Only lengths 1 to 7 are rejected. For example, "abc" shows the too-short message, while
        // an empty password or one of 8 or more characters proceeds.
        if (password.length() > 0 && password.length() < 8) {
            getV().showPasswordTooShort();
        }else {
            // When saving is turned off, any password stored earlier for this name is removed, so
            // it is not offered again.
            if(getM().isAppIsSavePassword()) {
                getM().setRouterPassword(name,password);
            }else {
                getM().removeRouterPassword(name);
            }
            // The info is updated even if the view has detached, and only the view notification is
            // skipped.
            deviceAddInfo.setTargetName(name);
            deviceAddInfo.setTargetPassword(password);
            if(isViewAttached())
                getV().showWifiSet();
        }
    }
}
