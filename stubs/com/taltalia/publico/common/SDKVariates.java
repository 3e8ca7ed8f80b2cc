// Stand-in for the maker's SDK state (SDKVariates), filled by login and QvCore.initParams.
package com.taltalia.publico.common;

public class SDKVariates {
    public static String ACCOUNT_ID = "";
    public static String ALARM_CLIENT_ID = "";
    public static int APP_ID = 0;
    public static String ALBUM_PATH = "";
    public static String VIDEO_PATH = "";
    public static String THUMBNAIL_PATH = "";
    private static P2PManager p2pManager;

    public static void setP2PManager(P2PManager manager) {
        p2pManager = manager;
    }

    public static P2PManager getP2PManager() {
        return p2pManager;
    }
}
