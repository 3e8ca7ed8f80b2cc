/*
 * Holds a device's alarm notification switches together with its UID as a mutable bean that is
 * read and written through getters and setters. Its newInstance method makes a field-by-field
 * copy, so a caller can change the copy's flags without touching the original object.
 */
package com.taltalia.ubell.device.manage.bean;

public class DeviceAlarmState {
    private boolean enableCall; //拨号状态
    private boolean enableCallReceive; //来电提醒状态
    private boolean enableMotion; //移动侦测通知状态
    private boolean enableZone; //防区侦测通知状态
    private String uid; //设备的UID

    public String getUid() {
        return uid;
    }

    public boolean isEnableCall() {
        return enableCall;
    }

    public boolean isEnableCallReceive() {
        return enableCallReceive;
    }

    public boolean isEnableMotion() {
        return enableMotion;
    }

    public boolean isEnableZone() {
        return enableZone;
    }

    /**
     * Returns a new object with the same uid and all four flags; setters called on the copy
     * afterwards do not change this instance, though both share the same uid string reference.
     */
    public DeviceAlarmState newInstance() {
        DeviceAlarmState deviceAlarmState = new DeviceAlarmState();
        deviceAlarmState.setUid(this.uid);
        deviceAlarmState.setEnableCall(this.enableCall);
        deviceAlarmState.setEnableCallReceive(this.enableCallReceive);
        deviceAlarmState.setEnableMotion(this.enableMotion);
        deviceAlarmState.setEnableZone(this.enableZone);
        return deviceAlarmState;
    }

    public void setEnableCall(boolean enableCall) {
        this.enableCall = enableCall;
    }

    public void setEnableCallReceive(boolean enableCallReceive) {
        this.enableCallReceive = enableCallReceive;
    }

    public void setEnableMotion(boolean enableMotion) {
        this.enableMotion = enableMotion;
    }

    public void setEnableZone(boolean enableZone) {
        this.enableZone = enableZone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
