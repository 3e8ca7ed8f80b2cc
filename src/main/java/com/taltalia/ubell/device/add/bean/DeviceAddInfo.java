/*
 * Carries the state of one device-adding flow between screens: access-point and target Wi-Fi
 * credentials, device UID and auth code, account device counts, add method, retry count, cloud
 * type and a DeviceConfigInfo. It is Parcelable, so writeToParcel and the Parcel constructor must
 * move fields in the same order. toString prints the three secret fields as *** when they are set.
 */
package com.taltalia.ubell.device.add.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.ubell.publico.entity.DeviceConfigInfo;

public class DeviceAddInfo implements Parcelable {

    public static final String NAME = "device_add_info";

    /**
     * Values for addType; the field starts at -1, which matches neither, until a flow sets it.
     */
    public static final int TYPE_ADD_AP = 0;//ap配置
    public static final int TYPE_ADD_VOICE = 1;//声音波添加

    private String apName;
    private String apPassword;
    private String uid;
    private String authCode;
    private String type;

    private String targetName;
    private String targetPassword;

    private String name;
    private String username;

    private int userCameraNum;
    private int userCctvNum;
    private int addType = -1;
    /**
     * A new object starts with retryCount 1 and cloudType 1, and those defaults survive the
     * three-argument constructor.
     */
    private int retryCount = 1;

    /**
     * A placeholder DeviceConfigInfo means getDeviceConfigInfo on a freshly built object never
     * returns null.
     */
    private DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo(-1, -1, "", "", "", 0);

    private int cloudType = 1;

    public int getAddType() {
        return addType;
    }

    public String getApName() {
        return apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getCloudType() {
        return cloudType;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public String getName() {
        return name;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUserCameraNum() {
        return userCameraNum;
    }

    public int getUserCctvNum() {
        return userCctvNum;
    }

    public String getUsername() {
        return username;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /**
     * Null is ignored so the previous value, at first the placeholder, stays in place.
     */
    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo != null) {
            this.deviceConfigInfo = deviceConfigInfo;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserCameraNum(int userCameraNum) {
        this.userCameraNum = userCameraNum;
    }

    public void setUserCctvNum(int userCctvNum) {
        this.userCctvNum = userCctvNum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public DeviceAddInfo() {

    }

    /**
     * Fills only uid, authCode and name; every other field keeps its default, for example addType
     * -1 and retryCount 1.
     */
    public DeviceAddInfo(String uid, String authCode, String name) {
        this.uid = uid;
        this.authCode = authCode;
        this.name = name;
    }

    @Override
    public String toString() {
        // apPassword, authCode and targetPassword print as *** when non-null and as null
        // otherwise, so a password "abc" shows as ***; the other strings appear quoted.
        return "DeviceAddInfo{" +
                "apName='" + apName + '\'' +
                ", apPassword=" + (apPassword == null ? "null" : "***") +
                ", uid='" + uid + '\'' +
                ", authCode=" + (authCode == null ? "null" : "***") +
                ", type='" + type + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetPassword=" + (targetPassword == null ? "null" : "***") +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", userCameraNum=" + userCameraNum +
                ", userCctvNum=" + userCctvNum +
                ", addType=" + addType +
                ", retryCount=" + retryCount +
                ", deviceConfigInfo=" + deviceConfigInfo +
                ", cloudType=" + cloudType +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes nine strings, then four ints, the nested config object and cloudType; a Parcel has no
     * field names, so the constructor below must read in exactly this sequence, and swapping two
     * entries would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apName);
        dest.writeString(this.apPassword);
        dest.writeString(this.uid);
        dest.writeString(this.authCode);
        dest.writeString(this.type);
        dest.writeString(this.targetName);
        dest.writeString(this.targetPassword);
        dest.writeString(this.name);
        dest.writeString(this.username);
        dest.writeInt(this.userCameraNum);
        dest.writeInt(this.userCctvNum);
        dest.writeInt(this.addType);
        dest.writeInt(this.retryCount);
        dest.writeParcelable(this.deviceConfigInfo, flags);
        dest.writeInt(this.cloudType);
    }

    protected DeviceAddInfo(Parcel in) {
        this.apName = in.readString();
        this.apPassword = in.readString();
        this.uid = in.readString();
        this.authCode = in.readString();
        this.type = in.readString();
        this.targetName = in.readString();
        this.targetPassword = in.readString();
        this.name = in.readString();
        this.username = in.readString();
        this.userCameraNum = in.readInt();
        this.userCctvNum = in.readInt();
        this.addType = in.readInt();
        this.retryCount = in.readInt();
        // The nested Parcelable is read with DeviceConfigInfo's class loader so its CREATOR can be
        // found when unparcelling.
        this.deviceConfigInfo = in.readParcelable(DeviceConfigInfo.class.getClassLoader());
        this.cloudType = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel through the protected constructor;
     * newArray supports typed arrays.
     */
    public static final Parcelable.Creator<DeviceAddInfo> CREATOR = new Parcelable.Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel source) {
            return new DeviceAddInfo(source);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };
}
