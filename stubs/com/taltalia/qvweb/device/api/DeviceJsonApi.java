// Stands in for the device SDK's Retrofit service of the device CGI JSON API: every command is
// one JSON envelope posted to cgi-bin/json on the device's CGI port.
package com.taltalia.qvweb.device.api;

import com.google.gson.JsonObject;
import com.taltalia.qvweb.device.bean.json.respond.*;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceJsonApi {
    String PATH = "cgi-bin/json";

    @POST(PATH)
    Observable<QvCommonJsonResp> bindChannelDevice(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<CreateUnlockQrCodeInfoContent>> SetUnlockQrCodeInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> deleteSmartSwitch(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> deleteUnlockQrCodes(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetVoiceInfoContent>> getVoiceInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetDevicePIRConfigContent>> getPIRConfig(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setPIRConfig(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetSmartLightInfoContent>> getSmartLightInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setSmartLightInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetBabysitterState>> getBabysitterState(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setBabysitterState(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetAlarmConfigContent>> getAlarmConfig(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setAlarmConfig(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setAlarmStatus(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetDeviceHardwareContent>> getHardwareInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setLightStatus(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setVoiceInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> deleteVoiceInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> modifyVoiceInfoName(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetSmartSwitchInfoContent>> getDeviceSmartSwitchInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> smartSwitchControl(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetDeviceLightInfoContent>> getDeviceLightInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setInfraredLight(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetVolumeContent>> getVolumeInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setVolumeInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> modifyDeviceRoomName(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> modifyDeviceRoomLightName(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> modifyUnlockQrCodeName(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> modifySmartSwitchName(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> addOrDeleteRoom(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> addSmartSwitch(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<com.taltalia.qvweb.device.bean.json.request.GetLockInfoContent>> getLockInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setLockInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetDeviceUnlockQrCodeInfoContent>> getUnlockQrCodeInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetResetCodeContent>> getResetCode(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetAudioSessionContent>> getAudioSession(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<GetAudioSessionContent>> setAudioSession(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<com.taltalia.qvweb.device.entity.QvAlarmQueryThirdPushInfo>> getThirdAlarmInputInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setThirdAlarmInputInfo(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> callElevator(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setSubDeviceName(@Body JsonObject request);

    @POST(PATH)
    Observable<QvBaseJsonRespond<FpsEntity>> getFps(@Body JsonObject request);

    @POST(PATH)
    Observable<QvCommonJsonResp> setFps(@Body JsonObject request);

    /** Commands the SDK's device core sends whose content it reads itself. */
    @POST(PATH)
    Observable<QvBaseJsonRespond<JsonObject>> send(@Body JsonObject request);
}
