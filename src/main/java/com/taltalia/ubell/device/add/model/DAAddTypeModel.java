/*
 * Empty model for the add-type screen, adding nothing beyond BaseModel.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.device.add.contract.DAAddTypeContract;

public class DAAddTypeModel extends BaseModel implements DAAddTypeContract.Model {
}
