/*
 * Declares no members; the class only ties BaseModel to the thumbnail setting contract.
 */
package com.taltalia.ubell.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.device.manage.contract.DeviceThumbnailSettingContract;

public class DeviceThumbnailSettingModel extends BaseModel implements DeviceThumbnailSettingContract.Model {


}
