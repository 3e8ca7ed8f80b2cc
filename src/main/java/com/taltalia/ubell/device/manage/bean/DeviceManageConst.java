/*
 * Defines the integer codes for a device firmware upgrade status, numbered 0 to 8 as the block
 * comment lists, and the upper bound of the upgrade progress.
 */
package com.taltalia.ubell.device.manage.bean;

public class DeviceManageConst {
    /**
     * 升级状态
     *
     * 0 待升级
     * 1 正在查询
     * 2 升级中
     * 3 网络异常
     * 4 发现新版本
     * 5 已经是最新版本
     * 6 其他错误
     * 7 固件已下载
     * 8 固件下载失败
     * */
    public static final int DEVICE_UPGRADE_STATUS_INIT = 0;
    /**
     * These are plain int constants, so nothing here keeps a status value inside the range 0 to 8.
     */
    public static final int DEVICE_UPGRADE_STATUS_QUERYING = 1;
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOADING = 2;
    public static final int DEVICE_UPGRADE_STATUS_NETWORK_ABNORMAL = 3;
    public static final int DEVICE_UPGRADE_STATUS_NEW_VERSION = 4;
    public static final int DEVICE_UPGRADE_STATUS_ALREADY_IS_NEW_VERSION = 5;
    public static final int DEVICE_UPGRADE_STATUS_OTHER_ERRORS = 6;
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOADED = 7;
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOAD_FAILED = 8;


    public static final int MAX_PROGRESS = 100; //升级进度的最大值
}
