/*
 * Serializable holder for an alarm push with its values kept as strings, plus a nested aps body.
 * Several field names match the keys the FCM service reads, such as AlarmEvent, DevUmid and
 * SensorChNo.
 */
package com.taltalia.ubell.push.getui;

import java.io.Serializable;

public class AlarmMessage implements Serializable {
	public static final String MSG_TYPE_ALL = "-1";
	public static final String MSG_TYPE_MOTION_DETECTION = "2";
	
	private static final long serialVersionUID = 5263264246628929609L;
	
	public AlarmMessageBody aps;
	
	public String AlarmEvent;
	public String AlarmId;
	public String AlarmInfo;
	public String AlarmSource;	
	public String AlarmSourceName;
	public String AlarmTime;
	public String CameraName;
	public String DevUmid;
	public int DevChNo;
	public String NotReadCount;
	/**
	 * Defaults to -1, the same no-channel marker the FCM service uses.
	 */
	public int SensorChNo = -1;
	public String SensorId;
	public String SensorName;
	public String alarmEventName;
	
	public String getAlarmEventName() {
		return alarmEventName;
	}

	/**
	 * Returns the AlarmEvent field under a type name; the value stays a string, so motion
	 * detection compares as "2".
	 */
	public String getAlarmEventType() {
		return AlarmEvent;
	}

	public void setAlarmEventName(String alarmEventName) {
		this.alarmEventName = alarmEventName;
	}

	public void setAlarmEventType(String alarmEvent) {
		this.AlarmEvent = alarmEvent;
	}
	
	public AlarmMessage(){
	}
	
	public AlarmMessage(String alarmType, String alarmEventName){
		this.AlarmEvent = alarmType;
		this.alarmEventName = alarmEventName;
	}
}
