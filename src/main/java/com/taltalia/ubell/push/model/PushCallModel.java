/*
 * Model side of the push-call screen. Saving an accepted alarm is handed entirely to PushHelper,
 * and this class keeps no state of its own.
 */
package com.taltalia.ubell.push.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.push.PushHelper;
import com.taltalia.ubell.push.contract.PushCallContract;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

public class PushCallModel extends BaseModel implements PushCallContract.Model{

    @Override
    public void saveAcceptInfo(AlarmMessageInfo alarmMessageInfo) {
        PushHelper.AddPushAcceptRecord(alarmMessageInfo);
    }
}
