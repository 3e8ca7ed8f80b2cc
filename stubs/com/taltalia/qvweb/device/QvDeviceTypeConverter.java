// Stands in for the device SDK's converter between the device's alarm-detail JSON and the SDK's
// QvAlarmConfig.
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvweb.device.bean.json.respond.GetAlarmConfigContent;

public class QvDeviceTypeConverter {
    private static final Gson GSON = new Gson();

    /** The alarm settings of the requested type, as the device answered them. */
    public static QvAlarmConfig handleGetAlarmConfig(GetAlarmConfigContent content, int type) {
        return GSON.fromJson(content.getAlarm() == null ? new JsonObject() : content.getAlarm(), QvAlarmConfig.class);
    }

    public static JsonObject getSetAlarmConfigContent(QvAlarmConfig config) {
        return GSON.toJsonTree(config).getAsJsonObject();
    }
}
