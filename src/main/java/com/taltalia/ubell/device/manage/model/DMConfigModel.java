/*
 * Backs the device settings screen by holding one Device, given through setDevice. Every other
 * member except checkPassword reads or writes that field, so setDevice must come first. Calls that
 * reach the device pass through DeviceHelper.CheckDeviceCgiPort and are retried once under
 * DeviceHelper.CheckCgiRetry. Replies such as fps, versions and upgrade status are copied back
 * into the held Device, and alarm push switches go through QvAlarmCore. Upgrade status polling
 * keeps its progress in two instance fields, so overlapping polls on one instance would share
 * them.
 */
package com.taltalia.ubell.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.bean.DeviceAlarmState;
import com.taltalia.ubell.device.manage.contract.DMConfigContract;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DMConfigModel extends BaseModel implements DMConfigContract.Model {

	/**
	 * Target of every call here except checkPassword; null until setDevice runs.
	 */
	private Device device;
	/**
	 * Counts upgrade status replies in the current poll; getUpgradeStatus resets it to 1.
	 */
	private int queryUpgradeStatusCount;
	/**
	 * True while an upgrade status request is outstanding, so interval ticks are skipped instead
	 * of stacking requests.
	 */
	private boolean isQueryUpgradeStatus;

	private Observable<Integer> deleteTargetDevice(){
		return DeviceHelper.getInstance().unbindDevice(device);
	}

	/**
	 * Makes no check: it emits true and completes at once.
	 */
	@Override
	public Observable<Boolean> checkDeleteAble() {
		return Observable.create(emitter -> {
			emitter.onNext(true);
			emitter.onComplete();
		});
	}

	/**
	 * Works on the passed device, not the held one.
	 */
	@Override
	public Observable<Integer> checkPassword(Device device, String password) {
		return DeviceHelper.CheckDeviceCgiPort(device)
				.flatMap(device1 -> QvDeviceCore.getInstance().checkUnlockPassword(device1.parseQvDevice(), password))
				.retry(1, DeviceHelper.CheckCgiRetry(device));
	}

	@Override
	public Observable<Integer> deleteDevice() {
		// A nonzero unbind code becomes an error carrying that code; 0 is passed on as the result.
		return deleteTargetDevice().flatMap(code -> Observable.create(emitter -> {
			if (code != 0) {
				EmitterUtils.onError(emitter, code);
			} else {
                // The local Device record is deleted only when no account is logged in.
                if(!SDKConfig.isAccountLogin){
					device.delete();
                }
				emitter.onNext(0);
				emitter.onComplete();
			}
		}));
	}

	@Override
	public Observable<DeviceAlarmState> getAlarmState() {
		return QvAlarmCore.getInstance().queryAlarmSettings(device.getCid(), device.isShareDevice())
				.map(qvAlarmStatus -> {
					DeviceAlarmState alarmState = new DeviceAlarmState();
					alarmState.setUid(device.getCid());
					// push types: 19 call, 20 call receive, 2 motion, 6 zone
					alarmState.setEnableCall(qvAlarmStatus.getStatus(19));
					alarmState.setEnableCallReceive(qvAlarmStatus.getStatus(20));
					alarmState.setEnableMotion(qvAlarmStatus.getStatus(2));
					alarmState.setEnableZone(qvAlarmStatus.getStatus(6));
					return alarmState;
				});
	}

	/**
	 * The emitted 0 only signals that the reply was copied into the held Device.
	 */
	@Override
	public Observable<Integer> getDeviceInfo() {
		return DeviceHelper.CheckDeviceCgiPort(device).flatMap(device1 -> QvDeviceCore.getInstance().getDeviceAllInfo(device1.parseQvDevice()))
				.map(deviceAllInfo -> {
					int fpsMode = deviceAllInfo.getFpsMode();
					// A non-negative fpsMode is stored as is; otherwise the raw fps is mapped back
					// to a mode, the inverse of setPreviewFps (10 fps gives mode 1), and any other
					// fps leaves the stored mode unchanged.
					if(fpsMode>=0){
						device.setFps(fpsMode);
					}else {
						int fps = deviceAllInfo.getFps();
						switch (fps){
							case 20:
								device.setFps(0);
								break;
							case 10:
								device.setFps(1);
								break;
							case 1:
								device.setFps(2);
								break;
							default:
								break;

						}
					}
					// The status arrives as a string; if it fails to parse, the error is logged,
					// the previous status is kept and the version fields below are still copied.
					try {
						device.setUpgradeStatus(Integer.parseInt(deviceAllInfo.getUpgradeStatus()));
					} catch (Exception e) {
						LogUtil.e(e.getMessage());
					}
					device.setCurrentVersion(deviceAllInfo.getVersion());
					device.setCurrentVersionReleaseTime(deviceAllInfo.getReleaseDate());
					device.setLatestVersion(deviceAllInfo.getLatestVersion());
					device.setLatestVersionReleaseTime(deviceAllInfo.getLatestReleaseDate());
					return 0;
				})
				.retry(1, DeviceHelper.CheckCgiRetry(device));
	}

	/**
	 * Polls once a second until a reply is accepted, then stores it on the held Device and emits
	 * 0; disposing the returned Observable disposes the interval through setDisposable.
	 */
	@Override
	public Observable<Integer> getUpgradeStatus() {
		// Reset per call so a new poll starts with no request in flight and counts its first reply
		// as 1.
		isQueryUpgradeStatus = false;
		queryUpgradeStatusCount = 1;
		return Observable.create(emitter -> Observable.interval(1, TimeUnit.SECONDS)
				.filter(aLong -> !isQueryUpgradeStatus)
				.flatMap(aLong -> {
					isQueryUpgradeStatus = true;
					return QvDeviceCore.getInstance().getDeviceUpgradeStatus(device.parseQvDevice());
				}).subscribe(new Observer<QvDeviceUpgradeStatusInfo>() {

					Disposable disposable;

					@Override
					public void onSubscribe(Disposable d) {
						disposable = d;
						emitter.setDisposable(d);
					}

					@Override
					public void onNext(QvDeviceUpgradeStatusInfo qvDeviceUpgradeStatusInfo) {
						LogUtil.e("device upgrade status " + queryUpgradeStatusCount + " : " + qvDeviceUpgradeStatusInfo.getStatus());
						isQueryUpgradeStatus = false;

						// Up to three status 1 replies are skipped; with the count starting at 1,
						// the fourth one arrives at count 4 and is accepted like any other status.
						if (qvDeviceUpgradeStatusInfo.getStatus() == 1 && queryUpgradeStatusCount <= 3) {
							queryUpgradeStatusCount ++;
							return;
						}

						// Stops the interval before writing results so no further request starts.
						disposable.dispose();
						device.setUpgradeStatus(qvDeviceUpgradeStatusInfo.getStatus());
						device.setLatestVersion(qvDeviceUpgradeStatusInfo.getVersion());
						device.setLatestVersionReleaseTime(qvDeviceUpgradeStatusInfo.getTime());
						emitter.onNext(0);
						emitter.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						// A failed request ends the whole poll; the interval is not restarted.
						EmitterUtils.onError(emitter, e);
					}

					@Override
					public void onComplete() {

					}
				}));
	}

	/**
	 * Sends to the uid carried in state, not the held device's cid; only the share flag comes from
	 * the held device.
	 */
	@Override
	public Observable<Integer> setAlarmState(DeviceAlarmState state) {
		QvAlarmStatus qvAlarmStatus = new QvAlarmStatus();
		qvAlarmStatus.setIfShare(device.isShareDevice());
		qvAlarmStatus.setEnable(true);
		// the zone switch also drives push types 16 and 34 to 37
		qvAlarmStatus.setStatus(19, state.isEnableCall())
				.setStatus(20,state.isEnableCallReceive())
				.setStatus(2, state.isEnableMotion())
				.setStatus(6,state.isEnableZone())
				.setStatus(16, state.isEnableZone())
				.setStatus(34, state.isEnableZone())
				.setStatus(35, state.isEnableZone())
				.setStatus(36, state.isEnableZone())
				.setStatus(37, state.isEnableZone());

		return QvAlarmCore.getInstance().setAlarmPush(state.getUid(), qvAlarmStatus);
	}

	@Override
	public void setDevice(Device device) {
		this.device = device;
	}

	@Override
	public void setPinToUnlockState(boolean state) {
		device.setDeviceSwitchStateNoPasswordUnlock(state);
		device.update();
	}

	/**
	 * Maps the mode to a frame rate (2 to 1 fps, 1 to 10 fps, anything else to 20 fps) and sends
	 * it as a single channel entry with the mode. The lambda parameter shadows the device field,
	 * so the parse and retry use the device emitted by the port check.
	 */
	@Override
	public Observable<Integer> setPreviewFps(int fpsMode) {
		return DeviceHelper.CheckDeviceCgiPort(device)
				.flatMap(device -> {
					int fps;
					switch (fpsMode){
						case 2:
							fps = 1;
							break;
						case 1:
							fps = 10;
							break;
						default:
							fps = 20;
							break;
					}

					QvDeviceFpsInfo qvDeviceFpsInfo = new QvDeviceFpsInfo();
					QvDeviceFpsInfo.Channel channel = new QvDeviceFpsInfo.Channel(-1, 1, fps);
					List<QvDeviceFpsInfo.Channel> channels = new ArrayList<>(1);
					channels.add(channel);
					qvDeviceFpsInfo.setChannelList(channels);

					return QvDeviceCore.getInstance().setFps(device.parseQvDevice(), qvDeviceFpsInfo, fpsMode)
							.retry(1, DeviceHelper.CheckCgiRetry(device));
				});
	}

	@Override
	public void setTalkMode(int talkMode) {
		device.setTalkMode(talkMode);
		device.update();
	}

	@Override
	public Observable<Integer> timeSync(){
		return DeviceHelper.getInstance().timeSync(device);
	}
}
