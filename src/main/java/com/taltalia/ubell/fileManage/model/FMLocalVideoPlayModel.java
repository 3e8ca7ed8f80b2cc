/*
 * Model for local video playback with no behaviour beyond BaseModel; the presenter drives playback
 * itself.
 */
package com.taltalia.ubell.fileManage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.fileManage.contract.FMLocalVideoPlayContract;

public class FMLocalVideoPlayModel extends BaseModel implements FMLocalVideoPlayContract.Model {
}
