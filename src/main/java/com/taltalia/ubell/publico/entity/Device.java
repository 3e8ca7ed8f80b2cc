/*
 * Holds one device's identity, credentials, network address, playback settings and capability data
 * as a DBFlow model, and converts them into other forms on request. The raw channel, permission
 * and transparent-base-data strings are parsed lazily into DeviceChannelsInfo,
 * DevicePermissionInfo and DeviceAbility, and the results are cached in fields. That cache is
 * dropped only by the reset methods or, for abilities, replaced by setTransparentBasedata. Several
 * boolean settings are packed into the long deviceSwitchState and read or written through
 * QvDataUtil at fixed positions. getUrl assembles a stream URL from the connection fields, and
 * parseQvDevice copies the connection and auth fields into a new QvDevice.
 */
package com.taltalia.ubell.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvDataUtil;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Device extends BaseModel {
    public static final int CLOUD_TYPE_QV = 1;

    /**
     * getUrl only tells MODE_PREVIEW_HIGH (0) apart from everything else: mode 0 builds a
     * real-time URL with the preview stream, while 1, 2 or any other value builds a file-mode URL.
     */
    public static final int MODE_PREVIEW_HIGH = 0;
    public static final int MODE_PREVIEW_LOW = 1;
    public static final int MODE_PREVIEW_PICTURE = 2;
    /**
     * The screen and talk constants reuse the values 0 and 1, so a value only has meaning together
     * with the field it is stored in, such as talkMode for the MODE_TALK_* pair.
     */
    public static final int MODE_SCREEN_FULL = 0;
    public static final int MODE_SCREEN_RATION = 1;
    public static final int MODE_TALK_PUSH = 0;
    public static final int MODE_TALK_FULL_DUPLEX = 1;


    /**
     * These are positions in deviceSwitchState passed to QvDataUtil's getLongState and
     * setLongState; the no-password-unlock and ratio accessors below each read or rewrite only
     * their own position.
     */
    private static final int DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK = 30; // 免密开关的Tag值
    private static final int DEVICE_SWITCH_STATE_RATIO_SIZE = 0; // 画面比例状态位

    public static final String PERMISSION_INIT = "init";
    /**
     * CHANNEL_CAMERA_1 is also the floor that setCurrentChannel enforces; the CCTV channels start
     * at 100, above the camera range, so they pass through that clamp unchanged.
     */
    public static final int CHANNEL_CAMERA_1 = 1;
    public static final int CHANNEL_CAMERA_2 = 2;
    public static final int CHANNEL_CAMERA_3 = 3;
    public static final int CHANNEL_CAMERA_4 = 4;

    public static final int CHANNEL_CCTV_1 = 100;
    public static final int CHANNEL_CCTV_2 = 101;
    public static final int CHANNEL_CCTV_3 = 102;
    public static final int CHANNEL_CCTV_4 = 103;

    public static final int DEVICE_MODEL_VDP = 0;
    public static final int DEVICE_MODEL_IOT = 1;
    public static final int DEVICE_MODEL_VSU = 3;

    private String deviceName; // 设备名称
    /**
     * This default login is used by getUrl and parseQvDevice until setUsername or the
     * four-argument constructor replaces it.
     */
    private String username = "adminapp";
    /**
     * A null or empty password makes isBindDevice return false and makes getUrl leave out the
     * ':password' part.
     */
    private String password;
    private String passwordExpired;

    private String cid;
    private String authCode;
    private String unlockPassword; //解锁密码
    private String defaultOutAuthcode;
    private String dataEncodeKey;
    /**
     * Base64 text of the capability payload; it is decoded into deviceAbility either eagerly by
     * its setter or lazily by getDeviceAbility.
     */
    private String transparentBasedata;
    private int lockNum;
    /**
     * Starts as an empty string rather than null, so getDevicePermissionInfo has a non-null string
     * to parse unless setPermission stores null.
     */
    private String permission = ""; // 设备权限

    private String sdCardState; // SD卡状态
    private String coverPic; // 封面图片
    private String mac; // 设备的Mac地址
    private int currentChannel; // 当前通道
    private String deviceType; // 设备类型

    private boolean motionDetection; // 移动侦测开关 true 打开 false 关闭
    private String currentVersion; // 当前版本
    private String currentVersionReleaseTime; // 当前版本发布时间
    private String latestVersion; // 最新版本
    private String latestVersionReleaseTime; // 最新版本的发布时间
    private String timeZone = ""; // 设备当前时区
    /**
     * Raw source of deviceChannelsInfo; changing it through setChannelsInfo does not touch the
     * cached parse.
     */
    private String channelsInfo; // 通道信息
    private String screenInfo; // 画面分布
    private String screenPlaybackInfo; // 画面分布
    private long alarmState; // 报警状态
    /**
     * Packed flags accessed by position through QvDataUtil; the two private position constants
     * above name the positions this class uses.
     */
    private long deviceSwitchState; // 设备开关状态位
    /**
     * -1 marks a talk mode that has not been set; setTalkMode stores any int without checking it.
     */
    private int talkMode = -1; // 对讲模式
    private int isDefaultOutAuthCode = -1; // 是否用户自定义过securite字段
    private int deviceModel;  // 设备类型，见 DEVICE_MODEL_*
    private int tfCardId; // SD卡

    private int fps; // 视频帧率
    /**
     * Caches built from transparentBasedata, channelsInfo and permission; each getter creates its
     * object on first use and reuses it after that.
     */
    private DeviceAbility deviceAbility; // 设备能力信息
    private DeviceChannelsInfo deviceChannelsInfo; // 设备通道信息
    private DevicePermissionInfo devicePermissionInfo; // 权限

    private int id;
    private String deviceId; // 设备ID
    /**
     * Loopback default, so getUrl produces a local address until setIp or the four-argument
     * constructor supplies another one.
     */
    private String ip = "127.0.0.1"; // IP
    private int port; // 端口
    private int cgiPort; // Cgi使用的端口
    private int previewSteam; // 预览码流
    private int playbackSteam; // 回放码流

    private String type; // 设备类型
    private String parentDid;
    private boolean videoSwitch; // 视频开关模式
    private boolean screenFlip; // 屏幕翻转
    /**
     * Stored by setUrl and printed by toString, but getUrl does not read it; getUrl builds its URL
     * from the connection fields instead.
     */
    private String url; // 播放地址
    private int mode ; // 播放模式
    /**
     * Stays -1 until setStatus is called, which keeps an unset state apart from any value stored
     * later.
     */
    private int status = -1; // 设备状态
    private int upgradeStatus; // 设备升级状态
    /**
     * isShareDevice treats only the value 1 as shared; 0 or any other value counts as not shared.
     */
    private int fromShare; //是否为分享设备 1:分享设备，0：非分享设备

    private boolean isConnectInner; // 是否内网直连

    public Device() {
    }

    /**
     * Sets only the four connection fields; every other field keeps its declared default, such as
     * -1 for status and talkMode.
     */
    public Device(String userName, String devicePwd, String deviceIp, int devicePort) {
        this.username = userName;
        this.password = devicePwd;
        this.ip = deviceIp;
        this.port = devicePort;
    }

    public long getAlarmState() {
        return alarmState;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public String getChannelsInfo() {
        return channelsInfo;
    }

    public String getCid() {
        return cid;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    /**
     * Decodes transparentBasedata on the first call if setTransparentBasedata has not already
     * built the ability. If decoding or parsing throws, the error is logged and an ability built
     * from null is cached instead. Callers therefore always get a non-null object, and a failed
     * decode is not retried until setTransparentBasedata runs again.
     */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            byte[] base64Str;
            try {
                base64Str = QvBase64.decode(transparentBasedata);
                deviceAbility = new DeviceAbility(cid, base64Str);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                deviceAbility = new DeviceAbility(cid, null);
            }
        }
        return deviceAbility;
    }

    /**
     * Goes through getDeviceChannelsInfo, so the first call parses channelsInfo and later calls
     * read the cached result.
     */
    public int getDeviceCameraNum() {
        return getDeviceChannelsInfo().getCameraNum();
    }

    public int getDeviceCctvNum() {
        return getDeviceChannelsInfo().getCctvNum();
    }

    /**
     * Parses channelsInfo only when nothing is cached; after setChannelsInfo, call
     * resetDeviceChannelsInfo first, or this keeps returning the old parse.
     */
    public DeviceChannelsInfo getDeviceChannelsInfo() {
        if (deviceChannelsInfo == null) {
            deviceChannelsInfo = new DeviceChannelsInfo(channelsInfo);
        }
        return deviceChannelsInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Follows the same caching rule as the channels info: after setPermission,
     * resetDevicePermissionInfo is needed before the new string is parsed.
     */
    public DevicePermissionInfo getDevicePermissionInfo() {
        if (devicePermissionInfo == null) {
            devicePermissionInfo = new DevicePermissionInfo(permission);
        }
        return devicePermissionInfo;
    }

    public long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getFps() {
        return fps;
    }
    public int getFromShare() {
        return fromShare;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public int getLockNum() {
        return lockNum;
    }

    public String getMac() {
        return mac;
    }

    public int getMode() {
        return mode;
    }

    public String getParentDid() {
        return parentDid;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public String getPermission() {
        return permission;
    }

    public int getPlaybackSteam() {
        return playbackSteam;
    }

    public int getPort() {
        return port;
    }

    public int getPreviewSteam() {
        return previewSteam;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public String getScreenPlaybackInfo() {
        return screenPlaybackInfo;
    }

    public String getSdCardState() {
        return sdCardState;
    }

    public int getStatus() {
        return status;
    }

    public int getTalkMode() {
        return talkMode;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public String getType() {
        return type;
    }

    public String getUnlockPassword() {
        return unlockPassword;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getUrl() {
        String pwd = TextUtils.isEmpty(password) ? "" : ":" + password;
        String userName = username;
        if (mode == Device.MODE_PREVIEW_HIGH) {
            return "quii://" + userName + pwd + "@" + ip + ":" + port + "/mode=real&idc=1&ids=" + previewSteam;
        } else {
            return "quii://" + userName + pwd + "@" + ip + ":" + port + "/mode=file&idc=1";
        }
    }

    public String getUsername() {
        return username;
    }

    /**
     * Binding is inferred only from the presence of a password, so clearing the password makes the
     * device read as unbound.
     */
    public boolean isBindDevice() {
        return !TextUtils.isEmpty(password);
    }

    public boolean isConnectInner() {
        return isConnectInner;
    }

    public boolean isMotionDetection() {
        return motionDetection;
    }

    /**
     * Reads position 0 of deviceSwitchState, the same position that setRatioSize writes.
     */
    public boolean isRationSize() {
        return QvDataUtil.getLongState(deviceSwitchState, DEVICE_SWITCH_STATE_RATIO_SIZE);
    }

    public boolean isScreenFlip() {
        return screenFlip;
    }

    public boolean isShareDevice() {
        return fromShare == 1;
    }

    public boolean isDeviceSwitchStateNoPasswordUnlock() {
        return QvDataUtil.getLongState(deviceSwitchState, DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK);
    }

    public boolean isVideoSwitch() {
        return videoSwitch;
    }

    /**
     * Builds a new QvDevice on every call from the connection and auth fields, passing cid as the
     * umid. Names, channels and other settings are not carried over, and later setter calls on
     * this Device do not change a QvDevice already built.
     */
    public QvDevice parseQvDevice() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUsername(username);
        qvDevice.setPassword(password);
        qvDevice.setIp(ip);
        qvDevice.setCgiPort(cgiPort);
        qvDevice.setPort(port);
        qvDevice.setUmid(cid);
        qvDevice.setAuthCode(authCode);
        qvDevice.setDataEncodeKey(dataEncodeKey);
        qvDevice.setTransparentBasedata(transparentBasedata);
        qvDevice.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        qvDevice.setDefaultOutAuthcode(defaultOutAuthcode);
        return qvDevice;
    }

    /**
     * Drops the cached parse so that the next getter call re-reads channelsInfo; this is needed
     * after setChannelsInfo.
     */
    public void resetDeviceChannelsInfo() {
        deviceChannelsInfo = null;
    }

    public void resetDevicePermissionInfo() {
        devicePermissionInfo = null;
    }

    public void setAlarmState(long alarmState) {
        this.alarmState = alarmState;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public void setChannelsInfo(String channelsInfo) {
        this.channelsInfo = channelsInfo;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setConnectInner(boolean isConnectInner) {
        this.isConnectInner = isConnectInner;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * Values below 1, such as 0 or -5, are raised to CHANNEL_CAMERA_1; there is no upper bound, so
     * a CCTV channel such as 100 is stored as given.
     */
    public void setCurrentChannel(int currentChannel) {
        if (currentChannel < CHANNEL_CAMERA_1) { // 默认为1
            currentChannel = CHANNEL_CAMERA_1;
        }
        this.currentChannel = currentChannel;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Replaces every packed flag at once, including the ratio and no-password positions that the
     * dedicated setters change one at a time.
     */
    public void setDeviceSwitchState(long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    /**
     * Starts from the current deviceSwitchState, so call it after setDeviceSwitchState; a later
     * setDeviceSwitchState call would overwrite this change.
     */
    public void setDeviceSwitchStateNoPasswordUnlock(boolean noPasswordUnlock) {
        deviceSwitchState = QvDataUtil.setLongState(deviceSwitchState, DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK, noPasswordUnlock);
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMotionDetection(boolean motionDetection) {
        this.motionDetection = motionDetection;
    }

    public void setParentDid(String parentDid) {
        this.parentDid = parentDid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setPlaybackSteam(int playbackSteam) {
        this.playbackSteam = playbackSteam;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPreviewSteam(int previewSteam) {
        this.previewSteam = previewSteam;
    }

    /**
     * Uses the same read-then-store pattern on position 0, so a later setDeviceSwitchState call
     * overwrites it too.
     */
    public void setRatioSize(boolean isRatioSize) {
        deviceSwitchState = QvDataUtil.setLongState(deviceSwitchState, DEVICE_SWITCH_STATE_RATIO_SIZE, isRatioSize);
    }

    public void setScreenFlip(boolean screenFlip) {
        this.screenFlip = screenFlip;
    }

    public void setScreenInfo(String screenInfo) {
        this.screenInfo = screenInfo;
    }

    public void setScreenPlaybackInfo(String screenPlaybackInfo) {
        this.screenPlaybackInfo = screenPlaybackInfo;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalkMode(int talkMode) {
        this.talkMode = talkMode;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Rebuilds deviceAbility at once using the cid held at this moment, so set cid first if the
     * ability should carry it. Unlike getDeviceAbility, this path has no try/catch, so a decode or
     * parse exception reaches the caller. A null argument leaves any ability cached earlier in
     * place.
     */
    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
        if (transparentBasedata != null) {
            deviceAbility = new DeviceAbility(cid,QvBase64.decode(transparentBasedata));
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoSwitch(boolean videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    @Override
    public String toString() {
        // Masks password, authCode, unlockPassword and dataEncodeKey as *** (or null) and prints
        // the other fields as they are. The cached helper objects are shown without being built,
        // so an ability or channel info not yet parsed appears as null.
        return "Device{" +
                "deviceName='" + deviceName + '\'' +
                ", username='" + username + '\'' +
                ", password=" + (password == null ? "null" : "***") +
                ", passwordExpired='" + passwordExpired + '\'' +
                ", cid='" + cid + '\'' +
                ", authCode=" + (authCode == null ? "null" : "***") +
                ", unlockPassword=" + (unlockPassword == null ? "null" : "***") +
                ", defaultOutAuthcode='" + defaultOutAuthcode + '\'' +
                ", dataEncodeKey=" + (dataEncodeKey == null ? "null" : "***") +
                ", transparentBasedata='" + transparentBasedata + '\'' +
                ", lockNum=" + lockNum +
                ", talkMode=" + talkMode +
                ", currentChannel=" + currentChannel +
                ", deviceModel=" + deviceModel +
                ", alarmState=" + alarmState +
                ", channelsInfo='" + channelsInfo + '\'' +
                ", deviceSwitchState=" + deviceSwitchState +
                ", screenInfo='" + screenInfo + '\'' +
                ", id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", previewSteam=" + previewSteam +
                ", playbackSteam=" + playbackSteam +
                ", type='" + type + '\'' +
                ", parentDid='" + parentDid + '\'' +
                ", videoSwitch=" + videoSwitch +
                ", screenFlip=" + screenFlip +
                ", url='" + url + '\'' +
                ", mode=" + mode +
                ", status=" + status +
                ", coverPic='" + coverPic + '\'' +
                ", cgiPort=" + cgiPort +
                ", mac='" + mac + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", motionDetection=" + motionDetection +
                ", sdCardState='" + sdCardState + '\'' +
                ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                ", timeZone='" + timeZone + '\'' +
                ", tfCardId=" + tfCardId +
                ", deviceAbility=" + deviceAbility +
                ", deviceChannelsInfo=" + deviceChannelsInfo +
                ", fps=" + fps +
                '}';
    }
}
