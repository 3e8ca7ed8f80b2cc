/*
 * Empty model for the debug screen's contract; it adds no members.
 */
package com.taltalia.ubell.test.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.ubell.test.contract.TestInfoContract;

public class TestInfoModel extends BaseModel implements TestInfoContract.Model{
}
