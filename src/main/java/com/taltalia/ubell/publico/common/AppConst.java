/*
 * Shared constant values with no behaviour: device defaults, fps levels, open/close flags, channel
 * switch modes, intent extra keys with the int options they carry, query states for list refresh,
 * a failure code, field names in push payloads, password length bounds and push modes.
 */
package com.taltalia.ubell.publico.common;

public class AppConst {

	public static final String DEVICE_AP_NAME_START = "UID";
	/**
	 * Holds the same text as AppConfig.APP_DA_DEFAULT_USER_NAME.
	 */
	public static final String DEVICE_DEFAULT_USER_NAME = "adminapp";
	public static final String DEVICE_DEFUALT_IP = "127.0.0.1";
	/**
	 * The three fps levels use the values 0, 1 and 2.
	 */
	public static final int DEVICE_FPS_HIGH = 0;
	public static final int DEVICE_FPS_LOW = 1;
	public static final int DEVICE_FPS_PICTURE = 2;

	public static final int OPEN = 1;
	public static final int CLOSE = 0;

	public static final int APP_DEBUG_P2P_TIME_DEFAULT = 1000;
	public final static int APP_SWITCH_CHANNEL_MODE_AUTO = 0;	// 轮巡
	public final static int APP_SWITCH_CHANNEL_MODE_BY_HAND = 1;	// 独立

	public static final int APP_SHARE_INFO_MAX = 100;		// 单个设备最多支持分享100个用户（含过期的）

	/** 以下是所有用到的Intent的键值 */
	public static final String INTENT_APP_IN_LOCK = "intent_in_lock";   // APP 展示锁屏页面
	public static final String INTENT_APP_IN_BACKGROUND = "intent_in_background";	// APP 是否在后台
	public static final String DEVICE = "device";							// 设备
	public static final String INTENT_DEVICE_UID = "intent_device_uid";	// 设备ID
	public static final String INTENT_DEVICE_MODIFY_UID = "intent_device_modify_uid";	// 需要修改信息的设备ID
	public static final String INTENT_DEVICE_MODIFY_DEFAULT = "intent_device_modify_default";	// 用于存放传递过来的存储信息的Bean
	/**
	 * This key is "intent_device_add_info", which differs from the literal "device_add_info" that
	 * TitlebarBaseDeviceAddActivity reads and writes, so the two keys do not reach the same extra.
	 */
	public static final String INTENT_DEVICE_ADD_INFO = "intent_device_add_info";		// 设备添加信息封装类（先只用于局域网搜索到的一些设备添加）
	public static final String INTENT_DEVICE_WIFI_SET_TYPE = "intent_wifi_set_type";    // WIFI设置类型
	/**
	 * Values carried under INTENT_DEVICE_WIFI_SET_TYPE.
	 */
	public static final int INTENT_DEVICE_WIFI_SET_TYPE_MODIFY = 0;
	public static final int INTENT_DEVICE_WIFI_SET_TYPE_NEW = 1;
	public static final String INTENT_UNLOCK_QR_CODE_INFO = "intent_unlock_qr_code_info";	// 唯一解锁二维码信息封装类
	public static final String INTENT_SHARE_UNLOCK_QR_CODE_INFO_QR_CODE = "intent_share_unlock_qr_code_info_qr_code";	// 二维码开锁分享图片二维码图片
	public static final String INTENT_MODIFY_TYPE = "intent_modify_type";
	/**
	 * Values carried under INTENT_MODIFY_TYPE are 0, 1 and 3.
	 */
	public static final int INTENT_MODIFY_TYPE_DEVICE = 0; //修改设备
	public static final int INTENT_MODIFY_TYPE_UNLOCK = 1; //修改截图
	public static final int INTENT_MODIFY_TYPE_INIT = 3; //初始化设备
	public static final String INTENT_RECORD_INFO = "intent_record_info";
	public static final String INTENT_URL = "intent_url";
	public static final String INTENT_TARGET_WIFI = "intent_target_wifi";
	public static final String INTENT_HANDLE_WIFI_AND_BACK = "intent_handle_wifi_and_back";

	public static final int TEXT_MAX_LENGTH = 20;
	/**设备本地录像列表下拉刷新状态值**/
	public final static int QUERY_STATE_NORMAL = 0;
	/**
	 * Together with QUERY_STATE_NORMAL, the states are 0, 1 and 2.
	 */
	public final static int QUERY_STATE_REFRESH = 1;
	public final static int QUERY_STATE_LOAD_MORE = 2;

	/**
	 * A negative code, kept apart from the small non-negative codes defined here.
	 */
	public static final int FAIL = -999;

	/** 接收到push信息后,进入消息界面 所需相关字段*/
	public static final String PUSH_INFO_ALARM_TIME = "time";
	/**
	 * Key names read from the push payload; "toValue" holds the target page.
	 */
	public static final String PUSH_INFO_ALARM_UID = "devid";
	public static final String PUSH_INFO_ALARM_EVENT = "event";
	public static final String PUSH_INFO_ALARM_CHANNEL = "chno";
	public static final String PUSH_INFO_ALARM_ID = "id";
	public static final String PUSH_INFO_ALARM_GOTO_MESSAGE_FRAGMENT = "toValue"; // 消息页面

	/**
	 * Together with PASSWORD_MIN_LENGTH, valid password lengths run from 8 to 16.
	 */
	public static final int PASSWORD_MAX_LENGTH = 16;
	/**密码最小字符串长度**/
	public static final int PASSWORD_MIN_LENGTH = 8;
	public static final String TIME_ZONE = "time_zone";     // 时区信息
	public static final int PUSH_MODE_GT = 0;
	public static final int PUSH_MODE_FCM = 1;
	/**
	 * ALL is 10, apart from the single modes GT (0) and FCM (1).
	 */
	public static final int PUSH_MODE_ALL = 10;
	public static final String ST_Privacy_Policy_URL = "http://api.vendor.example/Privacy/ACME/privacy_policy.html";

}
