/*
 * Handles Wi-Fi changes for a device: modifyWifi sends new credentials to an added device, setWifi
 * reuses DAWifiSetModel's add flow, bindDevice delegates to DeviceHelper, and queryDeviceStatus
 * waits for a direct status of 1.
 */
package com.taltalia.ubell.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.model.DAWifiSetModel;
import com.taltalia.ubell.device.manage.contract.DMWifiSetContract;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DMWifiSetModel extends BaseModel implements DMWifiSetContract.Model {

	@Override
	public Observable<Boolean> bindDevice(DeviceAddInfo addInfo) {
		return DeviceHelper.getInstance().bindDevice(addInfo);
	}

	@Override
	public Observable<Integer> modifyWifi(Device device,String ssid, String password) {
		// SSID and password are Base64 encoded from their default-charset bytes before sending.
		return DeviceHelper.CheckDeviceCgiPort(device)
				.flatMap(device1 -> QvDeviceCore.getInstance().setDeviceWifiInfo(device1.parseQvDevice(),
						QvBase64.encode(ssid.getBytes()), QvBase64.encode(password.getBytes())))
				.retry(1, DeviceHelper.CheckCgiRetry(device));
	}

	@Override
	public Observable<Integer> queryDeviceStatus(DeviceAddInfo addInfo) {
		// Blocks an io thread checking status up to 999 times, 3 seconds apart (about 50 minutes);
		// status 1 completes the stream, and running out of attempts fails it with a localized
		// message.
		return Observable.<Integer>create(emitter -> {
			for (int i = 0; i < 999; i++) {
				int state = DeviceHelper.getInstance().getDirectDeviceStatus(addInfo.getUid());
				if (state == 1) {
					emitter.onNext(state);
					emitter.onComplete();
					return;
				}
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					LogUtil.e("break query state");
					return;
				}
			}
			EmitterUtils.onError(emitter, QvBaseApp.getInstance().getString(R.string.key_device_add_device_offline));
		}).subscribeOn(Schedulers.io());
	}

	@Override
	public Observable<Integer> setWifi(DeviceAddInfo device, String ssid, String password) {
		// Writes the credentials into the passed DeviceAddInfo before a new DAWifiSetModel uses
		// it.
		device.setTargetName(ssid);
		device.setTargetPassword(password);
		return new DAWifiSetModel().setWifi(device);
	}

}
