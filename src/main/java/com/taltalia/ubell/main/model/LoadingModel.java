/*
 * Empty model that meets LoadingContract.Model using only what BaseModel provides.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.main.contract.LoadingContract;

public class LoadingModel extends BaseModel implements LoadingContract.Model{

}
