/*
 * Typed accessors for the "config" SharedPreferences file, built on QvSpUtil's helpers and a
 * lazily created singleton. User name, password, push token and service IP go through the
 * encrypted helpers. Wi-Fi passwords are stored under AES-encoded keys with AES-encoded values.
 * Several getters read getSP() directly to supply their own defaults.
 */
package com.taltalia.ubell.publico.util;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvSpUtil;
import com.taltalia.ubell.publico.common.AppConfig;

public class SpUtil extends QvSpUtil {

    /**
     * Two separate slots: the old-key accessors use LAK, the current ones LAKN. Those accessors
     * are package-private, so only this package can reach them.
     */
    private static final String LOCAL_AES_KEY = "LAK";
    private static final String LOCAL_AES_KEY_NEW = "LAKN";
    // model
    private static final String APP_DEBUG_SHOW_CONNECT_TYPE = "ADSCT";
    private static final String APP_DEBUG_MODE = "adm";    // app debug模式设置
    private static final String APP_DEBUG_P2P_TEST_TIMEOUT = "ADPTT";
    private static final String APP_DEBUG_FORCE_FORWARDING = "ADFF";
    private static final String APP_SWITCH_CHANNEL_MODE = "ascm";
    private static final String APP_CONFIG_PREVIEW_TIME = "ADPT";
    private static final String APP_PUSH_MODE = "APM";
    private static final String APP_PUSH_TOKEN = "APT";
    private static final String APP_SERVICE_IP = "API";
    private static final String APP_SERVICE_PORT = "APP";

    // app screen size
    private static final String APP_IS_SCREEN_SIZE_WIDTH = "AISSW";
    private static final String APP_IS_SCREEN_SIZE_HIGH = "AISSH";
    // user info
    private static final String USERNAME = "username";
    // app status
    private static final String APP_IS_STARTED = "AIS";
    private static final String APP_IS_SAVE_PASSWORD = "aisp";

    private static final String CHECK_LOCKDISPLAY_PERMISSION = "AIF";

    private static final String NOTIFICATION_SOUND = "notificationSound";    //通知音
    private static final String VIBRATION = "vibration";   //振动
    private static final String SSID_INFO = "si_";   //wifi密码推送信息,si

    /**
     * Returned by getSharePreferencesName, so the base helpers read and write this file.
     */
    private String SP_NAME = "config";

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class SingletonHolder {
        private static final SpUtil instance = new SpUtil();
    }

    @Override
    protected String getSharePreferencesName() {
        return SP_NAME;
    }

    public void setAppIsStarted(boolean isStarted) {
        setBooleanValue(APP_IS_STARTED, isStarted);
    }

    public boolean isAppIsStarted() {
        return getBooleanValue(APP_IS_STARTED);
    }

    public void setAppIsScreenSizeWidth(int appIsScreenSizeWide) {
        setIntValue(APP_IS_SCREEN_SIZE_WIDTH, appIsScreenSizeWide);
    }

    public int getAppIsScreenSizeWidth() {
        return getIntValue(APP_IS_SCREEN_SIZE_WIDTH);
    }

    public void setAppIsScreenSizeHigh(int isScreenSizeHigh) {
        setIntValue(APP_IS_SCREEN_SIZE_HIGH, isScreenSizeHigh);
    }

    public int getAppIsScreenSizeHigh() {
        return getIntValue(APP_IS_SCREEN_SIZE_HIGH);
    }

    public void setAppIsSavePassword(boolean isSavePassword) {
        setBooleanValue(APP_IS_SAVE_PASSWORD, isSavePassword);
    }

    public boolean isAppIsSavePassword() {
        // Defaults to true when never stored.
        return getSP().getBoolean(APP_IS_SAVE_PASSWORD, true);
    }

    public void setAppDebugMode(boolean debug) {
        setBooleanValue(APP_DEBUG_MODE, debug);
    }

    public boolean isAppDebugMode() {
        // Falls back to the AppConfig.debug flag when never set.
        return getSP().getBoolean(APP_DEBUG_MODE, AppConfig.debug);
    }

    public void setShowConnectType(boolean show) {
        setBooleanValue(APP_DEBUG_SHOW_CONNECT_TYPE, show);
    }

    public boolean getShowConnectType() {
        return getBooleanValue(APP_DEBUG_SHOW_CONNECT_TYPE);
    }

    public int getAppDebugP2pTestTimeout() {
        // Defaults to 1 * 1000 = 1000 when unset.
        return getSP().getInt(APP_DEBUG_P2P_TEST_TIMEOUT, 1 * 1000);
    }

    public void setAppDebugP2pTestTimeout(int timeout) {
        setIntValue(APP_DEBUG_P2P_TEST_TIMEOUT, timeout);
    }

    public boolean getForceForwarding() {
        return getBooleanValue(APP_DEBUG_FORCE_FORWARDING);
    }

    public void setForceForwarding(boolean isForwarding) {
        setBooleanValue(APP_DEBUG_FORCE_FORWARDING, isForwarding);
    }

    public String getUserName() {
        return getEncryptValue(USERNAME);
    }

    public void setUserName(String userName) {
        setEncryptValue(USERNAME, userName);
    }

    public String getPassword() {
        // Stored encrypted under the literal key "password".
        return getEncryptValue("password");
    }

    public void setPassword(String password) {
        setEncryptValue("password", password);
    }

    void setLocalAesKey(String key) {
        setValue(LOCAL_AES_KEY_NEW, key);
    }

    String getLocalAesKey() {
        return getValue(LOCAL_AES_KEY_NEW);
    }

    String getOldLocalAesKey() {
        return getValue(LOCAL_AES_KEY);
    }

    void setOldLocalAesKey(String key) {
        setValue(LOCAL_AES_KEY, key);
    }

    public int getAppSwitchChannelMode() {
        return getSP().getInt(APP_SWITCH_CHANNEL_MODE, 0);
    }

    public void setAppSwitchChannelMode(int mode) {
        setIntValue(APP_SWITCH_CHANNEL_MODE, mode);
    }

    public int getAppPreviewTime() {
        // Defaults to 90 when unset.
        return getSP().getInt(APP_CONFIG_PREVIEW_TIME, 90);
    }

    public void setAppPreviewTime(int time) {
        setIntValue(APP_CONFIG_PREVIEW_TIME, time);
    }

    public int getAppPushMode() {
        // A value of -1 from getIntValue is reported as mode 1.
        int mode = getIntValue(APP_PUSH_MODE);
        return mode == -1 ? 1 : mode;
    }

    public void setAppPushMode(int appPushMode) {
        setIntValue(APP_PUSH_MODE, appPushMode);
    }

    public String getAppPushToken() {
        return getEncryptValue(APP_PUSH_TOKEN);
    }

    public void setAppPushToken(String token) {
        setEncryptValue(APP_PUSH_TOKEN, token);
    }

    public String getAppServiceIp() {
        return getEncryptValue(APP_SERVICE_IP);
    }

    public void setAppServiceIp(String ip) {
        setEncryptValue(APP_SERVICE_IP, ip);
    }

    public String getAppServicePort() {
        // The port is stored in plain form, while the IP above goes through the encrypted helpers.
        return getValue(APP_SERVICE_PORT);
    }

    public void setAppServicePort(String port) {
        setValue(APP_SERVICE_PORT, port);
    }

    public void setLockDisplayPermissionCheckState(boolean isDisplay) {
        setBooleanValue(CHECK_LOCKDISPLAY_PERMISSION, isDisplay);
    }

    public boolean getLockDisplayPermissionCheckState() {
        return getBooleanValue(CHECK_LOCKDISPLAY_PERMISSION);
    }

    public boolean getNotificationSound() {
        // Sound defaults to on, while vibration below defaults to off.
        return getBooleanValue(NOTIFICATION_SOUND,true);
    }
    public void setNotificationSound(boolean isEnable) {
        setBooleanValue(NOTIFICATION_SOUND,isEnable);
    }

    public boolean getVibration() {
        return getBooleanValue(VIBRATION,false);
    }

    public void setVibration(boolean isEnable) {
        setBooleanValue(VIBRATION,isEnable);
    }

    public void setSsidInfo(String ssid,String password){
        // The "si_" prefix plus the SSID is AES-encoded to form the key. Lookups only match if
        // encodeWithAes returns the same output for the same input.
        String key = QvEncryptKeyStoreUtil.encodeWithAes(SSID_INFO+ssid);
        password = QvEncryptKeyStoreUtil.encodeWithAes(password);
        setValue(key,password);
    }

    public String getSsidInfo(String ssid){
        String key = QvEncryptKeyStoreUtil.encodeWithAes(SSID_INFO+ssid);
        String info =  getValue(key);
        return QvEncryptKeyStoreUtil.decodeWithAes(info);
    }

    public void removeSsidInfo(String ssid){
        String info = getSsidInfo(ssid);
        // Removes the entry only when a non-empty password decodes for that SSID.
        if(!TextUtils.isEmpty(info)) {
            String key = QvEncryptKeyStoreUtil.encodeWithAes(SSID_INFO + ssid);
            remove(key);//需要加密
        }
    }
}
