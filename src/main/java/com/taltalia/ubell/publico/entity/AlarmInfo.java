/*
 * Holds one message-list record whose values are set once in the constructor and never changed.
 * The getters expose the device, channel, event, time, message state, section, sensor channel and
 * source name that the list shows.
 */
package com.taltalia.ubell.publico.entity;

/**
 * One alarm or call record of the message list. section is the alarm's day as YYYYMMDD, which
 * groups the rows under date headers.
 */
public class AlarmInfo {
    private String id;
    private String alarmId;
    private String devId;
    private int chNum;
    private String chName;
    private int event;
    private String time;
    private int alarmState;
    private String alarmInfo;
    private int msgState;
    private int msgSaveType;
    /**
     * As an int in YYYYMMDD form, the day sorts like the date itself, so rows with equal values
     * belong under one header.
     */
    private int section;
    private int sensorChannel;
    private String sensorId;
    private String sensorName;
    private String source;
    private String sourceName;

    /**
     * Takes seventeen arguments in field order, with runs of Strings and ints side by side. A swap
     * such as chNum with event, or sensorId with sensorName, still compiles and goes unnoticed.
     */
    public AlarmInfo(String id, String alarmId, String devId, int chNum, String chName, int event, String time, int alarmState, String alarmInfo, int msgState, int msgSaveType, int section, int sensorChannel, String sensorId, String sensorName, String source, String sourceName) {
        this.id = id;
        this.alarmId = alarmId;
        this.devId = devId;
        this.chNum = chNum;
        this.chName = chName;
        this.event = event;
        this.time = time;
        this.alarmState = alarmState;
        this.alarmInfo = alarmInfo;
        this.msgState = msgState;
        this.msgSaveType = msgSaveType;
        this.section = section;
        this.sensorChannel = sensorChannel;
        this.sensorId = sensorId;
        this.sensorName = sensorName;
        this.source = source;
        this.sourceName = sourceName;
    }

    public String getId() {
        return id;
    }

    public String getDevId() {
        return devId;
    }

    public int getChNum() {
        return chNum;
    }

    public String getChName() {
        return chName;
    }

    public int getEvent() {
        return event;
    }

    public String getTime() {
        return time;
    }

    public int getMsgState() {
        return msgState;
    }

    public int getSection() {
        return section;
    }

    public int getSensorChannel() {
        return sensorChannel;
    }

    public String getSourceName() {
        return sourceName;
    }
}
