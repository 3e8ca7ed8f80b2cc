/*
 * Empty model for the share display screen, whose presenter makes no model calls.
 */
package com.taltalia.ubell.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.share.contract.ShareDeviceContract;

public class ShareDeviceModel extends BaseModel implements ShareDeviceContract.Model {
}
