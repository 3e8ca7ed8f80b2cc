// Stand-in for the maker's "set alarm record state" request body (AlarmSetRecordStateReqContent).
package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

public class AlarmSetRecordStateReqContent {
    private int type;
    private List<Record> records;

    public AlarmSetRecordStateReqContent(int type, List<Record> records) {
        this.type = type;
        this.records = records;
    }

    public int getType() { return type; }
    public List<Record> getRecords() { return records; }

    /** One alarm record of a device: the uid and the alarm id. */
    public static class Record {
        private String uid;
        private String alarmId;

        public Record(String uid, String alarmId) {
            this.uid = uid;
            this.alarmId = alarmId;
        }

        public String getUid() { return uid; }
        public String getAlarmId() { return alarmId; }
    }
}
