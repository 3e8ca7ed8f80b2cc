/*
 * Forwards unlock QR code operations for a device uid to the QvDeviceSDK singleton: creating a
 * code, reading attachment info, renaming, and deleting codes by id. Nothing is returned; results
 * arrive only through the LoadListener or SimpleLoadListener the caller passes, named model here.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.ubell.device.manage.contract.DeviceAddUnlockQrCodeContract;
import com.velvelix.mvpart.mvp.BaseModel;

import java.util.List;

public class DeviceAddUnlockQrCodeModel extends BaseModel implements DeviceAddUnlockQrCodeContract.Model {

	/**
	 * Both lifecycle hooks are empty, since the model keeps no state.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void createQrCode(String uid, QvDeviceCreateUnlockQrCodeInfo createUnlockQrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> model) {
		QvDeviceSDK.getInstance().createUnlockQrCodeInfo(uid, createUnlockQrCodeInfo, model);
	}

	@Override
	public void getAttachmentInfo(String uid, LoadListener<QvDeviceAttachmentInfo> model) {
		QvDeviceSDK.getInstance().getAttachmentInfo(uid, model);
	}

	@Override
	public void modifyUnlockQrCodeName(String uid, QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName, SimpleLoadListener model) {
		QvDeviceSDK.getInstance().modifyUnlockQrCodeName(uid, modifyUnlockQrCodeName, model);
	}

	/**
	 * Takes a list so several codes are removed in one SDK call.
	 */
	@Override
	public void deleteUnlockQrCode(String uid, List<String> ids, SimpleLoadListener model) {
		QvDeviceSDK.getInstance().deleteUnlockQrCodes(uid, ids, model);
	}

}
