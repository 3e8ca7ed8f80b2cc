/*
 * Reads and writes the lock-display permission check flag through the SpUtil singleton, with no
 * logic of its own.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.publico.util.SpUtil;

public class MainTabModel extends BaseModel implements MainTabContract.Model {

    @Override
    public boolean getLockDisplayPermissionCheckState() {
        return SpUtil.getInstance().getLockDisplayPermissionCheckState();
    }

    @Override
    public void setLockDisplayPermissionCheckState(boolean b) {
        SpUtil.getInstance().setLockDisplayPermissionCheckState(b);
    }
}
