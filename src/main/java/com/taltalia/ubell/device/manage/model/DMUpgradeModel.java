/*
 * Starts a device upgrade and reports its progress. getDeviceUpgradeProcess polls once a second on
 * an io thread and forwards values 0 to 100. A failed poll is restarted after 500 ms until
 * failures have lasted longer than TIME_OUT since the last progress value.
 */
package com.taltalia.ubell.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.device.manage.contract.DMUpgradeContract;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DMUpgradeModel extends BaseModel implements DMUpgradeContract.Model {
	/**
	 * Milliseconds of continuous failure allowed before the error reaches the caller.
	 */
	private static final long TIME_OUT = 60000L;
	/**
	 * Time of the first failure since the last progress value, or 0 while progress is arriving.
	 */
	private long currentTime;
	private long latestFailTime = 0;

	private void getProcess(ObservableEmitter<Integer> e, Device device) {
		Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
			int process;
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
					LogUtil.printStackTrace(ex);
				}

				// Checked after each sleep, so disposing ends the loop within about a second.
				if (emitter.isDisposed()) {
					return;
				}

				process = getProcess(device);
				if (process < 0 || process > 100) {
					break;
				}

				emitter.onNext(process);
			}

			// -2 marks a finished upgrade
			if (process == -2) {
				emitter.onComplete();
			} else {
				EmitterUtils.onError(emitter, process);
			}
		})
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<Integer>() {

					@Override
					public void onSubscribe(Disposable d) {
						e.setDisposable(d);
					}

					@Override
					public void onNext(Integer integer) {
						currentTime = 0;
						e.onNext(integer);
					}

					@Override
					public void onError(Throwable ex) {
						// Example: a first failure at time t sets currentTime to t; later failures
						// up to t plus 60000 ms restart polling, and one after that passes the
						// error on.
						if (currentTime == 0) {
							currentTime = System.currentTimeMillis();
						}
						latestFailTime = System.currentTimeMillis();
						if (latestFailTime - currentTime > TIME_OUT) {
							EmitterUtils.onError(e, ex);
						} else {
							try {
								Thread.sleep(500);
							} catch (InterruptedException interruptedException) {
								LogUtil.printStackTrace(interruptedException);
							}
							// Each restart subscribes a new poller on the same emitter, whose
							// setDisposable disposes and replaces the previous one.
							getProcess(e, device);
						}
					}

					@Override
					public void onComplete() {
						e.onComplete();
					}
				});
	}

	@Override
	public Observable<Integer> getDeviceLatestVersion(Device device) {
		return QvDeviceCore.getInstance().getDeviceLatestVersion(device.parseQvDevice())
				.map(qvDeviceLatestVersionInfo -> {
					device.setLatestVersion(qvDeviceLatestVersionInfo.getVersion());
					device.setLatestVersionReleaseTime(qvDeviceLatestVersionInfo.getReleaseTime());
					DeviceList.updateDeviceInfo(device, true);
					return 0;
				});
	}

	@Override
	public Observable<Integer> getDeviceUpgradeProcess(Device device) {
		currentTime = 0;
		return Observable.create(emitter -> getProcess(emitter, device));
	}

	@Override
	public Observable<Integer> setDeviceUpgrade(Device device) {
		return DeviceHelper.CheckDeviceCgiPort(device).flatMap(device1 -> QvDeviceCore.getInstance().setDeviceUpgrade(device1.parseQvDevice()))
				.retry(1, DeviceHelper.CheckCgiRetry(device));
	}

	/**
	 * Runs synchronously on the polling thread, calling DeviceHelper.CleanPort when the CGI port
	 * is still zero or negative after DeviceList.getDevCgiPort.
	 */
	private int getProcess(Device device) {
		DeviceList.getDevCgiPort(device);
		if (device.getCgiPort() <= 0) {
			DeviceHelper.CleanPort(device);
		}

		int process = QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device.parseQvDevice());

		LogUtil.d("process : " + process);
		return process;
	}
}
