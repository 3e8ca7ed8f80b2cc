/*
 * Model for the about screen; adds nothing to BaseModel or the contract.
 */
package com.taltalia.ubell.me.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.me.contract.MeAboutContract;

public class MeAboutModel extends BaseModel implements MeAboutContract.Model {
}
