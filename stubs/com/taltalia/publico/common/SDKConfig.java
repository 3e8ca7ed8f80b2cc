// Stand-in for the maker's SDK switches (SDKConfig).
package com.taltalia.publico.common;

public class SDKConfig {
    public static boolean DEBUG_HTTP = false;
    public static boolean DEV_MODE = false;
    public static boolean isAccountLogin = true;
    public static boolean SUPPORT_DEVICE_SHADOW = true;
    /** URL scheme of the device CGI; plain http here. */
    public static String CGI_PROTOCOL = "http";
}
