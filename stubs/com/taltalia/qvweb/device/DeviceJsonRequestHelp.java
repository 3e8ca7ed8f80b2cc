// Stands in for the device SDK's request builders: each device JSON command is one envelope
// {method, user, password, content} posted to the device's CGI port.
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;

import java.util.List;

public class DeviceJsonRequestHelp {
    private static final Gson GSON = new Gson();

    public static JsonObject initRequest(QvDevice device, String method, Object content) {
        JsonObject request = getCommonRequest(device, method);
        request.add("content", content instanceof JsonObject ? (JsonObject) content : GSON.toJsonTree(content));
        return request;
    }

    public static JsonObject getCommonRequest(QvDevice device, String method) {
        JsonObject request = new JsonObject();
        request.addProperty("method", method);
        request.addProperty("user", device.getUsername());
        request.addProperty("password", device.getPassword());
        return request;
    }

    private static JsonObject content(String key, Object value) {
        JsonObject content = new JsonObject();
        content.add(key, GSON.toJsonTree(value));
        return content;
    }

    public static JsonObject setUnlockQrCodeInfoRequest(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info) {
        return initRequest(device, "set.unlock.qrcode", info);
    }

    public static JsonObject setDeleteUnlockQrCodesRequest(QvDevice device, List<String> qrCodes) {
        return initRequest(device, "set.unlock.qrcode.delete", content("qrcodes", qrCodes));
    }

    public static JsonObject setModifyUnlockQrCodeNameRequest(QvDevice device, QvDeviceModifyUnlockQrCodeName name) {
        return initRequest(device, "set.unlock.qrcode.name", name);
    }

    public static JsonObject getUnlockQrCode(QvDevice device) {
        return getCommonRequest(device, "get.unlock.qrcode");
    }

    public static JsonObject getPIRConfig(QvDevice device) {
        return getCommonRequest(device, "get.pir.config");
    }

    public static JsonObject setPIRConfigRequest(QvDevice device, QvDevicePIRConfigInfo info) {
        return initRequest(device, "set.pir.config", info);
    }

    public static JsonObject setSetAlarmStatusRequest(QvDevice device, int type, String status) {
        JsonObject content = content("type", type);
        content.addProperty("status", status);
        return initRequest(device, "set.alarm.status", content);
    }

    public static JsonObject getHardware(QvDevice device) {
        return getCommonRequest(device, "get.hardware.info");
    }

    public static JsonObject setSetLightStatusRequest(QvDevice device, int status) {
        return initRequest(device, "set.light.status", content("status", status));
    }

    public static JsonObject setInfraredLight(QvDevice device, int autoMode) {
        return initRequest(device, "set.infrared.light", content("autoMode", autoMode));
    }

    public static JsonObject getDeviceLightInfo(QvDevice device) {
        return getCommonRequest(device, "get.light.info");
    }

    public static JsonObject getDeviceSmartSwitchInfo(QvDevice device) {
        return getCommonRequest(device, "get.smartswitch.info");
    }

    public static JsonObject smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        return initRequest(device, "set.smartswitch.control", control);
    }

    public static JsonObject modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name) {
        return initRequest(device, "set.smartswitch.name", name);
    }

    public static JsonObject addSmartSwitch(QvDevice device, int roomId) {
        return initRequest(device, "set.smartswitch.add", content("room", roomId));
    }

    public static JsonObject deleteSmartSwitch(QvDevice device, int room, int position) {
        JsonObject content = content("room", room);
        content.addProperty("position", position);
        return initRequest(device, "set.smartswitch.delete", content);
    }

    public static JsonObject setModifyDeviceRoomNameRequest(QvDevice device, List<QvDeviceModifyRoomName> rooms) {
        return initRequest(device, "set.room.name", content("room", rooms));
    }

    public static JsonObject setModifyDeviceRoomLightNameRequest(QvDevice device, List<QvDeviceModifyRoomLightName> lights) {
        return initRequest(device, "set.room.light.name", content("room", lights));
    }

    public static JsonObject addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int roomId) {
        JsonObject content = content("room", roomId);
        content.addProperty("name", name);
        return initRequest(device, isAdd ? "set.room.add" : "set.room.delete", content);
    }

    public static JsonObject setCallElevatorRequest(QvDevice device, int floor) {
        return initRequest(device, "set.call.elevator", content("floor", floor));
    }
}
