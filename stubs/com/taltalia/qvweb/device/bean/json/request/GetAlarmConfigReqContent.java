// Stand-in for the maker's device CGI JSON request content of get.alarm.detailInfo (GetAlarmConfigReqContent).
package com.taltalia.qvweb.device.bean.json.request;

public class GetAlarmConfigReqContent {
    private int alarmType;

    public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
}
