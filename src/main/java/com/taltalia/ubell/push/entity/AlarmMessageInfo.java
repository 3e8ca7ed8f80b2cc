/*
 * Carries one alarm push as a Parcelable value, so it can travel between Android components inside
 * a Parcel. The FCM messaging service builds it from a data payload and posts it on the event bus.
 * writeToParcel and the Parcel constructor must handle the fields in the same fixed order. The int
 * constants name alarm event codes and the push channel that delivered the message.
 */
package com.taltalia.ubell.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmMessageInfo implements Parcelable {

    public static final String NAME = "alarm_message_info";
    /**
     * Codes compared against alarmEvent; they are not contiguous, so each new alarm type needs its
     * own explicit constant.
     */
    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6;
    public static final int ALARM_TYPE_MOTION = 2;
    public static final int ALARM_TYPE_CALL = 19;
    public static final int ALARM_TYPE_CALL_RECEIVED = 20;
    public static final int ALARM_TYPE_DOOR_MAGNETIC = 16;
    public static final int ALARM_TYPE_GAS = 34;
    public static final int ALARM_TYPE_SMOKE = 35;
    public static final int ALARM_TYPE_WATER = 36;
    public static final int ALARM_TYPE_CUSTOM = 37;

    /**
     * Values for pushMode; the FCM service always sets PUSH_MODE_FCM, while the default int of an
     * object from the no-arg constructor equals PUSH_MODE_GT.
     */
    public static final int PUSH_MODE_GT = 0;
    public static final int PUSH_MODE_FCM = 1;
    private String alarmId;
    private String cid;
    /**
     * Sensor channel; the FCM path stores -1 when the payload has no usable SensorChNo.
     */
    private int channel;
    private String cameraName;
    private int notReadCount;
    private int alarmEvent;
    private String alarmTime;
    private int pushMode;
    private String source;
    private String sourceName;
    private String alarmInfo;

    public AlarmMessageInfo() {
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getChannel() {
        return channel;
    }

    public String getCid() {
        return cid;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public int getPushMode() {
        return pushMode;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public String toString() {
        // Prints every field, with null strings shown as null, for log output.
        return "AlarmMessageInfo{" +
                "alarmId='" + alarmId + '\'' +
                ", cid='" + cid + '\'' +
                ", channel=" + channel +
                ", cameraName='" + cameraName + '\'' +
                ", notReadCount=" + notReadCount +
                ", alarmEvent=" + alarmEvent +
                ", alarmTime='" + alarmTime + '\'' +
                ", pushMode=" + pushMode +
                ", source='" + source + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", alarmInfo='" + alarmInfo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly: alarmId, cid,
        // channel, cameraName, notReadCount, alarmEvent, alarmTime, pushMode, source, sourceName,
        // alarmInfo. Adding or moving a field on only one side makes every later field read the
        // wrong value.
        dest.writeString(this.alarmId);
        dest.writeString(this.cid);
        dest.writeInt(this.channel);
        dest.writeString(this.cameraName);
        dest.writeInt(this.notReadCount);
        dest.writeInt(this.alarmEvent);
        dest.writeString(this.alarmTime);
        dest.writeInt(this.pushMode);
        dest.writeString(this.source);
        dest.writeString(this.sourceName);
        dest.writeString(this.alarmInfo);
    }

    /**
     * pushMode comes last here although it is stored and parcelled before source, so callers must
     * follow this signature's order, not the parcel order.
     */
    public AlarmMessageInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String source, String sourceName, String alarmInfo, int pushMode) {
        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.pushMode = pushMode;
        this.source = source;
        this.sourceName = sourceName;
        this.alarmInfo = alarmInfo;
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel, reading strings and ints in the
     * same sequence they were written.
     */
    protected AlarmMessageInfo(Parcel in) {
        this.alarmId = in.readString();
        this.cid = in.readString();
        this.channel = in.readInt();
        this.cameraName = in.readString();
        this.notReadCount = in.readInt();
        this.alarmEvent = in.readInt();
        this.alarmTime = in.readString();
        this.pushMode = in.readInt();
        this.source = in.readString();
        this.sourceName = in.readString();
        this.alarmInfo = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to recreate single instances and typed
     * arrays when unparcelling.
     */
    public static final Creator<AlarmMessageInfo> CREATOR = new Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel source) {
            return new AlarmMessageInfo(source);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            return new AlarmMessageInfo[size];
        }
    };
}
