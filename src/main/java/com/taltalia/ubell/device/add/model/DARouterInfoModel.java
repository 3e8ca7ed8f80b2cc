/*
 * Reads and writes router Wi-Fi passwords keyed by network name, plus the flag for whether the app
 * saves them, all through SpUtil.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.device.add.contract.DARouterInfoContract;
import com.taltalia.ubell.publico.util.SpUtil;

public class DARouterInfoModel extends BaseModel implements DARouterInfoContract.Model {
    @Override
    public boolean isAppIsSavePassword() {
        return SpUtil.getInstance().isAppIsSavePassword();
    }

    /**
     * Looks the password up by network name; what comes back for a name with nothing saved is
     * decided by SpUtil.
     */
    @Override
    public String getRouterPassword(String name) {
        return SpUtil.getInstance().getSsidInfo(name);
    }

    @Override
    public void setRouterPassword(String name,String password) {
        SpUtil.getInstance().setSsidInfo(name,password);
    }

    @Override
    public void removeRouterPassword(String name) {
        SpUtil.getInstance().removeSsidInfo(name);
    }

    @Override
    public void setAppIsSavePassword(boolean savePassword) {
        SpUtil.getInstance().setAppIsSavePassword(savePassword);
    }
}
