// Stand-in for the maker's device model of the PIR motion sensor settings (QvDevicePIRConfigInfo); week 0 Monday .. 6 Sunday.
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDevicePIRConfigInfo {
    private boolean enabled;
    private int sensitivity;
    private boolean linkRecord;
    private List<Schedule> scheduleList;

    public QvDevicePIRConfigInfo(boolean enabled, int sensitivity, boolean linkRecord) {
        this.enabled = enabled;
        this.sensitivity = sensitivity;
        this.linkRecord = linkRecord;
    }

    public boolean isEnabled() { return enabled; }
    public int getSensitivity() { return sensitivity; }
    public boolean isLinkRecord() { return linkRecord; }
    public List<Schedule> getScheduleList() { return scheduleList; }
    public void setScheduleList(List<Schedule> scheduleList) { this.scheduleList = scheduleList; }

    public static class Schedule {
        private boolean enable;
        private String start;
        private String end;
        private int week;

        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
        public String getStart() { return start; }
        public void setStart(String start) { this.start = start; }
        public String getEnd() { return end; }
        public void setEnd(String end) { this.end = end; }
        public int getWeek() { return week; }
        public void setWeek(int week) { this.week = week; }
    }
}
