/*
 * Holds the intent keys, their integer values and the Wi-Fi name prefix that the device-adding
 * screens share.
 */
package com.taltalia.ubell.device.add.model;

public class DAConst {
    /**
     * Key under which the bind type is passed; INTENT_DEVICE_BIND_TYPE_ONLINE is the only value
     * defined for it here.
     */
    public static final String INTENT_DEVICE_BIND_TYPE = "intent_device_bind_type";
    public static final int INTENT_DEVICE_BIND_TYPE_ONLINE = 1;

    public static final String DEVICE_ADD_NEW_PRODUCT_TYPE = "product_type";
    /**
     * Product type values are 0 and 1, stored under DEVICE_ADD_NEW_PRODUCT_TYPE.
     */
    public static final int DEVICE_ADD_NEW_PRODUCT_TYPE_9440 = 0;
    public static final int DEVICE_ADD_NEW_PRODUCT_TYPE_7410 = 1;

    //---android 手机设置ap的ssid的前缀
    public static final String ApSSIDPrefix = "UID";


}
