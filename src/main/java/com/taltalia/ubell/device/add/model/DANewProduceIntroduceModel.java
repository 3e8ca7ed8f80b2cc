/*
 * Empty model for the new product introduction screen, adding nothing beyond BaseModel.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.device.add.contract.DANewProduceIntroduceContract;

public class DANewProduceIntroduceModel extends BaseModel implements DANewProduceIntroduceContract.Model {
}
