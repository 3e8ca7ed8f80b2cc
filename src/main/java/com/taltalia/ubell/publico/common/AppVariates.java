/*
 * Process-wide mutable state kept in static fields: the logged-in user, the current Wi-Fi, flags
 * for login, playback and calls, the file grid list and cache paths. Every reader sees the same
 * values, and there is no synchronisation.
 */
package com.taltalia.ubell.publico.common;

import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.entity.User;

import java.util.List;

/**
 * 程序中公用的变量
 */

public class AppVariates {

	/**
	 * Copied once from AppConfig.debug when this class is initialised.
	 */
	public static boolean debugMode = AppConfig.debug;
	private static User user;
	public static String APP_CURRENT_WIFI;
	public static boolean currentWifiIsControl = false;
	public static long AlarmInfoLastRefreshTime;
	public static boolean isLoginSuccess = false;
	public static boolean curIsPlayAble = true;
	public static boolean curIsCalling = false;
	/**
	 * 文件列表中有关文件的信息
	 */
	public static List<GridItem> girdFileList;
	/**
	 * Each cache path is null until something assigns it.
	 */
	public static String recordCachePath = null;
	public static String deviceThumbnailDir = null;
	public static String qrCodeCachePath = null;

	public static User getUser() {
		return user;
	}

	public static void setUser(User user) {
		AppVariates.user = user;
	}

}
