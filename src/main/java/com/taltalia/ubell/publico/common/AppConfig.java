/*
 * App-wide settings held as static constants: OEM and app ids, client type, server and upgrade
 * endpoints, push mode, font, device-add defaults, preview-time bounds and display flags for the
 * device and alarm lists. debug is the only field that can change. AppVariates.debugMode copies
 * its value when that class is first initialised.
 */
package com.taltalia.ubell.publico.common;

/**
 * 专门用于 APP 级别的配置，方便统一管理
 */

public class AppConfig {
	/**
	 * Changing this after AppVariates is loaded does not update AppVariates.debugMode, which holds
	 * the copy taken at its initialisation.
	 */
	public static boolean debug = false;
	public static final boolean IS_OPEN_PUSH_LOG = true;	// 设置推送日志是否打开(true 是打开，false 是关闭)
	public static final String OEM_ID = "G0041";
	public static final String SHARE_OEM_ID = "G0000";
	/**
	 * Regex character class that matches any single '<', '>' or newline character.
	 */
	public static final String DEFAULT_INPUT_FILTER_REGEX = "[<>\n]";		// 所有输入框默认的过滤字符键值
	public static final int APP_ID = 2041;								// APPID
	public static final int CLIENT_TYPE = 3;							// 终端设备类型    0:WEB  1:PC  2:PHONE  3:ANDROID  4:IOS  5:IPAD
	public static final String UNLOCK_QR_CODE_SHARE_URL = "https://web.vendor.example/QRcode/qrcode.html?code=";		// 一键开锁二维码分享URL

	public static final String APP_UPGRADE_ADDRESS = "upgrade.vendor.example";
	public static final int APP_UPGRADE_PORT = 1443;

	public static final String APP_FONT_NAME = "fonts/SourceHanSans-Bold.otf";
	/**
	 * With this false, the font path above is only a setting and no custom font is selected by
	 * this flag.
	 */
	public static final boolean APP_IS_SET_CUSTOM_FONT = false;

	public static final boolean APP_IS_TITLE_DARK_FONT = true;	// 是否使用黑色的标题栏字

	public static final String[] APP_DEVICE_AP_NAME_START = {"IDS", "ODS"};		// 在 AP 匹配时用到这个

	public static final String[] APP_IOT_DEVICE_AP_NAME_START = {"IOT"};

	public static final String SERVER_ADDRESS = "server.vendor.example";
	public static final int SERVER_PORT = 443;
	/**
	 * Picks AppConst.PUSH_MODE_FCM, which is 1, out of the GT (0), FCM (1) and ALL (10) modes.
	 */
	public static final int PUSH_MODE = AppConst.PUSH_MODE_FCM;

	public static final int APP_DA_DEFAULT_CHANNELS = 1;
	public static final String APP_DA_DEFAULT_DEVICE_NAME = "Acme1";
	public static final String APP_DA_DEFAULT_USER_NAME = "adminapp";
	public static final boolean APP_DA_TYPE_AP = true;
	public static final boolean APP_DA_TYPE_VOICE = false;

	public static final boolean App_CONFIG_SUPPORT_SHARE = false;

	public static final boolean APP_CONFIG_IS_SHOW_CHANNEL_SWITCH_MODE = false;
	public static final int APP_CONFIG_CHANNEL_SWITCH_MODE_DEFAULT = 0;

	public static final boolean App_CONFIG_IS_SHOW_PREVIEW_TIME = false;			// 是否在设置页面显示预览时长的设置
	/**
	 * The default of 90 lies within the 60 to 300 range set by the MIN and MAX values below.
	 */
	public static final int App_CONFIG_PREVIEW_TIME_DEFAULT = 90;					// 预览时间默认值
	public static final int App_CONFIG_PREVIEW_TIME_MAX = 300;						// 预览时间最长值
	public static final int App_CONFIG_PREVIEW_TIME_MIN = 60;						// 预览时间最小值

	public static final int BASE_AUTH_TIMEOUT = 35;									// 基础设备添加时 AP 认证 socket 超时时间

	public static final int APP_DEVICE_NAME_MAX_LENGTH = 20;		// 设备名称最大长度

	public static final boolean APP_DEVICE_LIST_SHOW_SHARE = false;		// 设备列表是否显示分享的UI
	public static final boolean APP_DEVICE_LIST_SHOW_SETTING = false;	// 设备列表是否显示设置的UI

	public static final boolean APP_ALARM_SINGLE_LIST = true; 		// 报警信息（或者说报警消息界面）是否显示成单个消息列表，即一个消息没有下级展开列表
	public static final boolean APP_ALARM_ITEM_SHOW_DATE_TITLE = true;		// 报警项目是否显示日期标题，即是否分等级显示
	public static final boolean APP_ALARM_ITEM_RIGHT_SHOW = false;		// 报警项目右边（包括单个报警项目）是否显示三角形箭头告示UI（充当底处有分割线）
	public static final int APP_ALARM_PAGE_NUM = 15;				// 报警列表页码下载数目

}
