/*
 * Holds one device-sharing record as plain fields plus a map of permission flags, and can be
 * passed between Android components as a Parcelable. Permissions are set one at a time through the
 * boolean setters, or all at once from a comma-separated code string through setPowers. They are
 * read back one at a time, or as a code string in a fixed order through getPowers. writeToParcel
 * and the Parcel constructor must keep the same field order. clone uses Object.clone, which is
 * shallow, so a clone shares its powersMap with the original and a permission change on one shows
 * on both.
 */
package com.taltalia.ubell.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.qvlib.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DeviceShareInfo implements Parcelable, Cloneable {
    public static final String FROM_MSG_INVITE = "MsgInvite";
    public static final String FROM_QR_INVITE = "QrInvite";
    public static final String NAME = "device_share_info";
    /**
     * Permission codes. Each one serves both as a key in powersMap and as a token in the string
     * that getPowers builds and setPowers parses.
     */
    private static final String VIDEO_PREVIEW = "1";
    private static final String VIDEO_PLAYBACK = "3";
    private static final String ALARM_PUSH = "4";
    private static final String UNLOCK = "1001";
    private String uid;
    private String oemId;
    private String from;
    private String appVersion;
    private String ownerId;
    private String shareCode;
    private String url;
    private String name;
    private String expireTime;
    private int count;
    private int limits;
    private String id;
    /**
     * Created at declaration so instances made with the no-arg constructor never hold a null map.
     * The Parcel constructor replaces it with a map sized to the incoming entry count.
     */
    private Map<String, Boolean> powersMap = new HashMap<>();

    public DeviceShareInfo() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getCount() {
        return count;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public int getLimits() {
        return limits;
    }

    public String getName() {
        return name;
    }

    public String getOemId() {
        return oemId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public boolean getPermissionAlarm() {
        // The null check is required because unboxing a missing key's null Boolean would throw
        // NullPointerException. A missing key and a false entry both give false. The three getters
        // below follow the same pattern.
        return powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH);
    }

    public boolean getPermissionPlayback() {
        return powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK);
    }

    public boolean getPermissionPreview() {
        return powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW);
    }

    public boolean getPermissionUnlock() {
        return powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK);
    }

    /**
     * Builds the string in the fixed order preview, playback, alarm, unlock, whatever order the
     * flags were set in. A comma goes before each code except the first. Example: preview and
     * alarm true, playback false or absent gives "1,4". With no true flag the result is "", which
     * is also logged.
     */
    public String getPowers() {
        StringBuilder powers = new StringBuilder();
        if (powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW)) {
            powers.append(VIDEO_PREVIEW);
        }
        if (powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(VIDEO_PLAYBACK);
        }
        if (powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(ALARM_PUSH);
        }
        if (powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(UNLOCK);
        }
        LogUtil.i("getPowers: " + powers.toString());
        return powers.toString();
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPermissionAlarm(boolean isCheck) {
        powersMap.put(ALARM_PUSH, isCheck);
    }

    public void setPermissionPlayback(boolean isCheck) {
        powersMap.put(VIDEO_PLAYBACK, isCheck);
    }

    public void setPermissionPreview(boolean isCheck) {
        powersMap.put(VIDEO_PREVIEW, isCheck);
    }

    public void setPermissionUnlock(boolean isCheck) {
        powersMap.put(UNLOCK, isCheck);
    }

    /**
     * Clearing first means any code missing from the string turns off, because its key is removed
     * and its getter then returns false. Null or empty input leaves every permission off. The
     * input is trimmed, then split on commas with any surrounding spaces, so " 3 , 1001" becomes
     * ["3","1001"] and sets playback and unlock. Unknown or repeated codes are ignored. Only true
     * entries are stored here, while the single setters can also store false.
     */
    public void setPowers(String powers) {
        powersMap.clear();
        if (!TextUtils.isEmpty(powers)) {
            List<String> codes = Arrays.asList(powers.trim().split("\\s*,\\s*"));
            if (codes.contains(VIDEO_PREVIEW)) {
                powersMap.put(VIDEO_PREVIEW, true);
            }
            if (codes.contains(VIDEO_PLAYBACK)) {
                powersMap.put(VIDEO_PLAYBACK, true);
            }
            if (codes.contains(ALARM_PUSH)) {
                powersMap.put(ALARM_PUSH, true);
            }
            if (codes.contains(UNLOCK)) {
                powersMap.put(UNLOCK, true);
            }
        }
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DeviceShareInfo{" +
                "uid='" + uid + '\'' +
                ", oemId='" + oemId + '\'' +
                ", from='" + from + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", count=" + count +
                ", limits=" + limits +
                ", id='" + id + '\'' +
                ", powersMap=" + powersMap +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor, or every later
        // field would be read from the wrong slot.
        dest.writeString(this.uid);
        dest.writeString(this.oemId);
        dest.writeString(this.from);
        dest.writeString(this.appVersion);
        dest.writeString(this.ownerId);
        dest.writeString(this.shareCode);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.expireTime);
        dest.writeInt(this.count);
        dest.writeInt(this.limits);
        dest.writeString(this.id);
        // The map is written as its size followed by key/value pairs. writeValue is used so that a
        // null Boolean survives the round trip.
        dest.writeInt(this.powersMap.size());
        for (Map.Entry<String, Boolean> entry : this.powersMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. It then reads the entry
     * count and that many key/value pairs, using the Boolean class loader for readValue.
     */
    protected DeviceShareInfo(Parcel in) {
        this.uid = in.readString();
        this.oemId = in.readString();
        this.from = in.readString();
        this.appVersion = in.readString();
        this.ownerId = in.readString();
        this.shareCode = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.expireTime = in.readString();
        this.count = in.readInt();
        this.limits = in.readInt();
        this.id = in.readString();
        int powersMapSize = in.readInt();
        this.powersMap = new HashMap<String, Boolean>(powersMapSize);
        for (int i = 0; i < powersMapSize; i++) {
            String key = in.readString();
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.powersMap.put(key, value);
        }
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel source) {
            return new DeviceShareInfo(source);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };
}
