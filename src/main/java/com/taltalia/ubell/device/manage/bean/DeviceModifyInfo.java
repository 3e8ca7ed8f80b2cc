/*
 * Carries the values for changing a device's details: a user name, a device name and password, a
 * serial, and two integer counts named userCameraNum and userCctvNum. It can be filled through the
 * no-argument constructor and setters, or all at once through the six-argument constructor, and
 * toString prints every field.
 */
package com.taltalia.ubell.device.manage.bean;

public class DeviceModifyInfo {
    private String userName;
    private String deviceName;
    private String devicePassword;
    private String deviceSerial;
    /**
     * Both counts stay 0 when the no-argument constructor is used and no setter is called.
     */
    private int userCameraNum;
    private int userCctvNum;

    public DeviceModifyInfo() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getUserCameraNum() {
        return userCameraNum;
    }

    public int getUserCctvNum() {
        return userCctvNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setUserCameraNum(int userCameraNum) {
        this.userCameraNum = userCameraNum;
    }

    public void setUserCctvNum(int userCctvNum) {
        this.userCctvNum = userCctvNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Every field is printed, with the strings wrapped in single quotes; a null string shows
        // as 'null' inside them.
        return "DeviceModifyInfo{" +
                "userName='" + userName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", devicePassword='" + devicePassword + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", userCameraNum=" + userCameraNum +
                ", userCctvNum=" + userCctvNum +
                '}';
    }

    /**
     * Assigns all six fields in one call; the two int arguments sit side by side, so userCameraNum
     * must come before userCctvNum or the counts are swapped silently.
     */
    public DeviceModifyInfo(String userName, String deviceName, String devicePassword, String deviceSerial, int userCameraNum, int userCctvNum) {
        this.userName = userName;
        this.deviceName = deviceName;
        this.devicePassword = devicePassword;
        this.deviceSerial = deviceSerial;
        this.userCameraNum = userCameraNum;
        this.userCctvNum = userCctvNum;
    }
}
