/*
 * Supplies the Wi-Fi scan list from QvWifiUtil, passing true, and stores a chosen SSID and
 * password through SpUtil.
 */
package com.taltalia.ubell.device.manage.model;

import android.net.wifi.ScanResult;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.device.manage.contract.DMWifiListContract;
import com.taltalia.ubell.publico.util.SpUtil;

import io.reactivex.Observable;

import java.util.List;

public class DMWifiListModel extends BaseModel implements DMWifiListContract.Model {

	/**
	 * Returns the QvWifiUtil Observable directly; no scheduler is applied here.
	 */
	@Override
	public Observable<List<ScanResult>> getScanList() {
		return QvWifiUtil.getInstance().getWifiList(true);
	}

	@Override
	public void saveWifiInfo(String ssid, String password) {
		SpUtil.getInstance().setSsidInfo(ssid, password);
	}
}
