// Stand-in for the maker's device CGI JSON reply content of the PIR query (GetDevicePIRConfigContent); week is "monday".."sunday".
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetDevicePIRConfigContent {
    private int enabled;
    private int sensitivity;
    private int linkRecord;
    private List<ScheduleBean> schedule;

    public int getEnabled() { return enabled; }
    public int getSensitivity() { return sensitivity; }
    public int getLinkRecord() { return linkRecord; }
    public List<ScheduleBean> getSchedule() { return schedule; }

    public static class ScheduleBean {
        private String week;
        private List<TimeBean> time;

        public String getWeek() { return week; }
        public List<TimeBean> getTime() { return time; }

        public static class TimeBean {
            private int enabled;
            private String start;
            private String end;

            public int getEnabled() { return enabled; }
            public String getStart() { return start; }
            public String getEnd() { return end; }
        }
    }
}
