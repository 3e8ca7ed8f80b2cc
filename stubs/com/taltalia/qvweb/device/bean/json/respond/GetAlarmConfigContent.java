// Stand-in for the maker's device CGI JSON reply content of get.alarm.detailInfo (GetAlarmConfigContent); read by QvDeviceTypeConverter.
package com.taltalia.qvweb.device.bean.json.respond;

import com.google.gson.JsonObject;

public class GetAlarmConfigContent {
    private JsonObject alarm;

    public JsonObject getAlarm() { return alarm; }
}
