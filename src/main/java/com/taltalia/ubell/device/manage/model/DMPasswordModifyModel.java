/*
 * Changes the device login and unlock passwords through QvDeviceCore after the CGI port check, and
 * delegates updateDeviceInfo to DeviceList.updateDevDynamicPwd.
 */
package com.taltalia.ubell.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.ubell.device.manage.contract.DMPasswordModifyContract;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;

public class DMPasswordModifyModel extends BaseModel implements DMPasswordModifyContract.Model {

	/**
	 * Passes SDKVariates.ACCOUNT_ID and newPassword in two argument positions; the returned device
	 * object is dropped and replaced by 0, and unlike other calls in this package there is no
	 * retry.
	 */
	@Override
	public Observable<Integer> modify(Device device, String oldPassword, String newPassword, boolean isSdk) {
		return DeviceHelper.CheckDeviceCgiPort(device).flatMap(device1 -> QvDeviceCore.getInstance()
				.modifyDevOuterAuthCode(device1.parseQvDevice(), SDKVariates.ACCOUNT_ID, oldPassword, newPassword, isSdk , newPassword))
				.map(qvDevice -> 0);
	}

	@Override
	public Observable<Integer> modifyUnlock(Device device, String lastPassword, String newPassword) {
		return DeviceHelper.CheckDeviceCgiPort(device)
				.flatMap(device1 -> QvDeviceCore.getInstance().setUnlockPassword(device1.parseQvDevice(), lastPassword, newPassword));
	}

	@Override
	public Observable<Integer> updateDeviceInfo(Device device) {
		return DeviceList.updateDevDynamicPwd(device);
	}
}
