/*
 * Renames a device locally and on the server: modifyLocalInfo copies name, user name and password
 * into the Device and calls update(), while modifyServiceInfo sends only the name.
 */
package com.taltalia.ubell.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.contract.DMDeviceInfoEditContract;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DMDeviceInfoEditModel extends BaseModel implements DMDeviceInfoEditContract.Model {


	@Override
	public void modifyLocalInfo(Device device, DeviceModifyInfo info) {
		device.setDeviceName(info.getDeviceName());
		device.setUsername(info.getUserName());
		device.setAuthCode(info.getDevicePassword());

		device.update();
	}

	@Override
	public Observable<Integer> modifyServiceInfo(Device device, DeviceModifyInfo info) {
		// Shared devices get a memo change instead of a rename. Otherwise the callback API is
		// wrapped in an Observable run on the io scheduler, which fails if no reply arrives within
		// 35 seconds.
		if(device.isShareDevice()){
			return QvUserAuthCore.getInstance().deviceModifyMemo(device.getCid(), info.getDeviceName());
		} else {
			return Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().deviceModifyName(device.getCid(),
					info.getDeviceName(), new QvUserAuthCore.ResponseCallBack() {
						@Override
						public void onFail(int code) {
							EmitterUtils.onError(emitter, code);
						}

						@Override
						public void onResult(int result) {
							emitter.onNext(result);
							emitter.onComplete();
						}
					})).subscribeOn(Schedulers.io()).timeout(35L, TimeUnit.SECONDS);
		}
	}
}
