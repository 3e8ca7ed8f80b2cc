/*
 * Exposes a device's JSON command interface as RxJava Observables, one method per command. Each
 * public method builds its request through DeviceJsonRequestHelp and hands it to one of three
 * private sendData overloads. Each overload gets the device's DeviceJsonApi from RetrofitUtil,
 * sends the request, and turns a missing body or a non-zero error code into an Observable error.
 * Write commands emit the zero code; read commands pass the body's content to an onRespond
 * callback that converts the response bean into a Qv entity. Audio upload and file URLs first
 * request a session id from the device and use it in the file-transfer path. A single shared
 * instance is reached through getInstance.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvweb.device.api.DeviceAudioTransApi;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.qvweb.device.bean.json.request.BindChannelDeviceContent;
import com.taltalia.qvweb.device.bean.json.request.DeleteVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.request.GetAlarmConfigReqContent;
import com.taltalia.qvweb.device.bean.json.request.GetLockInfoContent;
import com.taltalia.qvweb.device.bean.json.request.ModifyVoiceInfoNameContent;
import com.taltalia.qvweb.device.bean.json.request.SetSmartLightContent;
import com.taltalia.qvweb.device.bean.json.request.SetSubDeviceContent;
import com.taltalia.qvweb.device.bean.json.request.SetVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.request.SetVolumeContent;
import com.taltalia.qvweb.device.bean.json.respond.CreateUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.FpsEntity;
import com.taltalia.qvweb.device.bean.json.respond.GetAlarmConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetAudioSessionContent;
import com.taltalia.qvweb.device.bean.json.respond.GetBabysitterState;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceHardwareContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDevicePIRConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetResetCodeContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartSwitchInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetVolumeContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.json.respond.QvCommonJsonResp;
import com.taltalia.qvweb.device.entity.QvAlarmQueryThirdPushInfo;
import com.taltalia.qvweb.device.entity.QvBabysitterState;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stateless apart from the singleton, so one instance can serve all devices. Every call starts a
 * fresh request chain for the QvDevice passed in, and nothing is cached between calls.
 */
@SuppressWarnings("ALL")
public class HttpDeviceJsonManager extends HttpBaseManager {
    /**
     * Private so that the only instance is the one built by SingletonHolder.
     */
    private HttpDeviceJsonManager() {
    }

    /**
     * The holder class is loaded only on the first call here, and the JVM's class initialisation
     * makes that one-time creation thread-safe without locking.
     */
    public static HttpDeviceJsonManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sends the "set.channel.device" command with code and destCode in a BindChannelDeviceContent.
     * Emits 0 once the device replies with error 0; any other reply becomes an error through
     * sendData.
     */
    public Observable<Integer> bindChannelDevice(QvDevice device, String code, String destCode) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.bindChannelDevice(DeviceJsonRequestHelp.initRequest(device, "set.channel.device", new BindChannelDeviceContent(code, destCode))));
    }

    /**
     * The request is built by DeviceJsonRequestHelp from the caller's QR code description. The
     * reply carries the created code and a URL, which are repackaged below.
     */
    public Observable<QvDeviceCreateUnlockQrCodeInfoResp> createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo qrCodeInfo) {
        return sendData(device, new SendCallback<CreateUnlockQrCodeInfoContent, QvDeviceCreateUnlockQrCodeInfoResp>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<CreateUnlockQrCodeInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.SetUnlockQrCodeInfo(DeviceJsonRequestHelp.setUnlockQrCodeInfoRequest(device, qrCodeInfo));
            }

            @Override
            public QvDeviceCreateUnlockQrCodeInfoResp onRespond(CreateUnlockQrCodeInfoContent content) {
                // Copies only the new QR code string and the URL; other fields of the content bean
                // are not carried into the result.
                QvDeviceCreateUnlockQrCodeInfoResp resp = new QvDeviceCreateUnlockQrCodeInfoResp();
                resp.setQrCodeInfo(content.getNewqrcode());
                resp.setUrl(content.getUrl());
                return resp;
            }
        });
    }

    /**
     * Identifies the switch by room and position. The result is only the success code.
     */
    public Observable<Integer> deleteSmartSwitch(QvDevice device, int room, int position) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.deleteSmartSwitch(DeviceJsonRequestHelp.deleteSmartSwitch(device, room, position)));
    }

    /**
     * Sends every code in the list in one request. Emits 0 on success or fails with the device's
     * error code.
     */
    public Observable<Integer> deleteUnlockQrCodes(QvDevice device, List<String> qrCodes) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.deleteUnlockQrCodes(DeviceJsonRequestHelp.setDeleteUnlockQrCodesRequest(device, qrCodes)));
    }

    /**
     * Two requests in sequence. setAudioSession first obtains a session id and fails with -10027
     * if the device reports fileid "-1". The file is then uploaded as multipart data to the
     * device's CGI port together with that session id. The upload's own error field decides the
     * final outcome.
     */
    public Observable<Integer> addVoiceFile(QvDevice device, String fileName, File file) {
        return setAudioSession(device).flatMap(sessionId -> {
            DeviceAudioTransApi fileApi = null;
            try {
                fileApi = RetrofitUtil.getFileTransRetrofit(SDKConfig.CGI_PROTOCOL + "://" + device.getUseIp() + ":" + device.getCgiPort() + "/").create(DeviceAudioTransApi.class);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // With no API the chain ends with a Throwable whose message is the code -10016 as
            // text, matching the numeric-string style of the other errors.
            if (fileApi == null) {
                LogUtil.e("file api is null!");
                return Observable.error(new Throwable(String.valueOf(-10016)));
            }
            // fileName is passed both as the part's field name and as its file name, and the file
            // body is sent as multipart/form-data.
            MultipartBody.Part part = OkHttpUtil.createFormData(fileName, fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));
            // The session id travels as its own form body next to the file part, so the upload is
            // tied to the session opened just before.
            return fileApi.uploadAudioFile(RequestBody.create(MediaType.parse("multipart/form-data"), sessionId), part);
        }).flatMap(respond -> Observable.create(emitter -> {
            // Error 0 is turned into a single emission of 0; any other value is forwarded as the
            // error code through EmitterUtils.
            if (respond.getError() == 0) {
                emitter.onNext(0);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, respond.getError());
            }
        }));
    }

    /**
     * Sends "get.voice.message" and converts the reply into the current file id, the play mode and
     * the stored file list.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public Observable<QvDeviceVoiceInfo> getVoiceInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetVoiceInfoContent, QvDeviceVoiceInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetVoiceInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getVoiceInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.voice.message"));
            }

            @Override
            public QvDeviceVoiceInfo onRespond(GetVoiceInfoContent content) {
                QvDeviceVoiceInfo info = new QvDeviceVoiceInfo();
                // The current file id comes through the base-class helper getIntegerValue.
                info.setCurrentFileId(getIntegerValue(content.getCurrenrVoiceFileid()));
                // The device spells the modes "auto" and "manul", which become 0 and 1. Any other
                // string, or a null mode, leaves the mode unset. setVoiceInfo uses the same
                // spellings in reverse.
                if (content.getMode() != null) {
                    switch (content.getMode()) {
                        case "auto":
                            info.setMode(0);
                            break;
                        case "manul":
                            info.setMode(1);
                            break;
                        default:
                            break;
                    }
                }
                // When the device omits the list, fileList stays unset rather than empty. A
                // present but empty list yields an empty ArrayList.
                if (content.getFilelist() != null) {
                    info.setFileList(new ArrayList<>());
                    for (GetVoiceInfoContent.FilelistBean fb : content.getFilelist()) {
                        QvDeviceVoiceInfo.File file = new QvDeviceVoiceInfo.File();
                        file.setId(getIntegerValue(fb.getFileid()));
                        file.setName(fb.getName());
                        info.getFileList().add(file);
                    }
                }
                return info;
            }
        });
    }

    public Observable<String> getAudioFileUrl(QvDevice device, QvDeviceVoiceInfo.File file) {
        return getAudioSession(device).map(sessionId -> SDKConfig.CGI_PROTOCOL + "://" + device.getUseIp() + ":" + device.getCgiPort() + "/tdkfile/audio/" + sessionId + "/" + file.getId());
    }

    /**
     * Same session step as the audio URL. The path adds the record type converted by
     * CgiUtils.toCgiOccurType and then the file name:
     * .../tdkfile/video/<session>/<occurType>/<fileName>.
     */
    public Observable<String> getRecordFileUrl(QvDevice device, QvMediaFile file) {
        return getAudioSession(device).map(sessionId -> SDKConfig.CGI_PROTOCOL + "://" + device.getUseIp() + ":" + device.getCgiPort() + "/tdkfile/video/" + sessionId + "/" + CgiUtils.toCgiOccurType(file.getRecordType()) + "/" + file.getFileName());
    }

    /**
     * Reads the PIR settings: the enabled flag, sensitivity, link-record flag and an optional
     * weekly schedule.
     */
    public Observable<QvDevicePIRConfigInfo> getPIRConfig(QvDevice device) {

        return sendData(device, new SendCallback<GetDevicePIRConfigContent, QvDevicePIRConfigInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDevicePIRConfigContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getPIRConfig(DeviceJsonRequestHelp.getPIRConfig(device));
            }

            @Override
            public QvDevicePIRConfigInfo onRespond(GetDevicePIRConfigContent content) {
                // Both flags are true only when the value is exactly 1. Example: enabled 2 gives
                // false. Sensitivity is passed through unchanged.
                QvDevicePIRConfigInfo info =
                        new QvDevicePIRConfigInfo(content.getEnabled() == 1, content.getSensitivity(), content.getLinkRecord() == 1);

                if (content.getSchedule() != null) {
                    List<QvDevicePIRConfigInfo.Schedule> scheduleList = new ArrayList<>();
                    for (GetDevicePIRConfigContent.ScheduleBean bean : content.getSchedule()) {
                        // Only the first time range of each day is kept. An empty time list throws
                        // here, and Observable.create turns that into an error for the subscriber.
                        GetDevicePIRConfigContent.ScheduleBean.TimeBean timeBean = bean.getTime().get(0);
                        QvDevicePIRConfigInfo.Schedule schedule = new QvDevicePIRConfigInfo.Schedule();
                        // Unlike the flags above, any positive value counts as enabled here.
                        schedule.setEnable(timeBean.getEnabled() > 0);
                        schedule.setStart(timeBean.getStart());
                        schedule.setEnd(timeBean.getEnd());
                        // Day names map to 0 for monday through 6 for sunday, and unknown names to
                        // -1. A null week throws inside the string switch and surfaces as an
                        // error.
                        switch (bean.getWeek()) {
                            case "monday":
                                schedule.setWeek(0);
                                break;
                            case "tuesday":
                                schedule.setWeek(1);
                                break;
                            case "wednesday":
                                schedule.setWeek(2);
                                break;
                            case "thursday":
                                schedule.setWeek(3);
                                break;
                            case "friday":
                                schedule.setWeek(4);
                                break;
                            case "saturday":
                                schedule.setWeek(5);
                                break;
                            case "sunday":
                                schedule.setWeek(6);
                                break;
                            default:
                                schedule.setWeek(-1);
                                break;
                        }
                        scheduleList.add(schedule);
                    }
                    info.setScheduleList(scheduleList);
                }
                return info;
            }
        });
    }

    /**
     * The whole settings object is serialised by DeviceJsonRequestHelp. The result is only the
     * success code.
     */
    public Observable<Integer> setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setPIRConfig(DeviceJsonRequestHelp.setPIRConfigRequest(device, info)));
    }

    /**
     * Sends "get.floodlight.switch" and hands the reply to dealWithGetSmartLightInfo, which is
     * also public so callers holding the bean can reuse the conversion.
     */
    public Observable<List<QvSmartLightInfo>> getSmartLightInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetSmartLightInfoContent, List<QvSmartLightInfo>>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetSmartLightInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getSmartLightInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.floodlight.switch"));
            }

            @Override
            public List<QvSmartLightInfo> onRespond(GetSmartLightInfoContent content) {
                return dealWithGetSmartLightInfo(content);
            }
        });
    }

    /**
     * The list is converted by createSetSmartLightContent before it is sent. Its status mapping is
     * the reverse of the one used when reading.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> lightInfoList) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setSmartLightInfo(DeviceJsonRequestHelp.initRequest(device, "set.floodlight.switch", createSetSmartLightContent(lightInfoList))));
    }

    /**
     * The device's mode value is wrapped in QvBabysitterState without any remapping.
     */
    public Observable<QvBabysitterState> getBabysitterState(QvDevice device) {
        return sendData(device, new SendCallback<GetBabysitterState, QvBabysitterState>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetBabysitterState>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getBabysitterState(DeviceJsonRequestHelp.getCommonRequest(device, "get.babysitter"));
            }

            @Override
            public QvBabysitterState onRespond(GetBabysitterState content) {
                return new QvBabysitterState(content.getMode());
            }
        });
    }

    public Observable<Integer> setBabysitterState(QvDevice device, QvBabysitterState babysitterState) {
        // The response bean GetBabysitterState is reused as the request body, so the set command
        // carries the same single mode field the get command returns.
        return sendData(device, deviceJsonApi -> deviceJsonApi.setBabysitterState(DeviceJsonRequestHelp.initRequest(device, "set.babysitter", new GetBabysitterState(babysitterState.getMode()))));
    }

    /**
     * The alarm type is used twice: in the request, so the device knows which alarm to describe,
     * and in the converter, which interprets the reply for that type.
     */
    public Observable<QvAlarmConfig> getAlarmConfig(QvDevice device, int type) {
        return sendData(device, new SendCallback<GetAlarmConfigContent, QvAlarmConfig>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetAlarmConfigContent>> onSend(DeviceJsonApi deviceJsonApi) {
                GetAlarmConfigReqContent content = new GetAlarmConfigReqContent();
                content.setAlarmType(type);
                // Command "get.alarm.detailInfo" with content holding only the alarm type.
                return deviceJsonApi.getAlarmConfig(DeviceJsonRequestHelp.initRequest(device, "get.alarm.detailInfo", content));
            }

            @Override
            public QvAlarmConfig onRespond(GetAlarmConfigContent content) {
                return QvDeviceTypeConverter.handleGetAlarmConfig(content, type);
            }
        });
    }

    /**
     * QvDeviceTypeConverter builds the device-side content from the entity, mirroring
     * handleGetAlarmConfig on the read path.
     */
    public Observable<Integer> setAlarmConfig(QvDevice device, QvAlarmConfig alarmConfig) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setAlarmConfig(DeviceJsonRequestHelp.initRequest(device, "set.alarm.detailInfo", QvDeviceTypeConverter.getSetAlarmConfigContent(alarmConfig))));
    }

    /**
     * Sets the alarm of the given type to the status string; the request body comes from
     * DeviceJsonRequestHelp.
     */
    public Observable<Integer> setAlarmStatus(QvDevice device, int type, String status) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setAlarmStatus(DeviceJsonRequestHelp.setSetAlarmStatusRequest(device, type, status)));
    }

    /**
     * Reads the battery and charging state and normalises several raw values, shown below.
     */
    public Observable<QvDeviceHardwareInfo> getHardwareInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceHardwareContent, QvDeviceHardwareInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceHardwareContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getHardwareInfo(DeviceJsonRequestHelp.getHardware(device));
            }

            @Override
            public QvDeviceHardwareInfo onRespond(GetDeviceHardwareContent content) {
                QvDeviceHardwareInfo info = new QvDeviceHardwareInfo();
                info.setBatQuality(content.getBatQuantity());
                // The device reports the temperature in tenths, so it is divided by 10.0. Example:
                // 253 becomes 25.3.
                info.setVoltmeterTemp(content.getVoltameterTemp() / 10.0);

                info.setChargeStatus(content.getChargeStatus());
                // Sources 0 to 3 are passed through; any other value is reduced to -1, so callers
                // only ever see 0 to 3 or -1.
                switch (content.getChargeSource()) {
                    case 0:
                        info.setChargeSource(0);
                        break;
                    case 1:
                        info.setChargeSource(1);
                        break;
                    case 2:
                        info.setChargeSource(2);
                        break;
                    case 3:
                        info.setChargeSource(3);
                        break;
                    default:
                        info.setChargeSource(-1);
                        break;
                }

                // Reduces the status to a flag: exactly 1 stays 1, every other value, such as 2,
                // becomes 0. This overwrites the raw value stored above.
                if (content.getChargeStatus() != 1) {
                    info.setChargeStatus(0);
                } else {
                    info.setChargeStatus(1);
                }

                return info;
            }
        });
    }

    /**
     * The status integer is placed in the request by DeviceJsonRequestHelp.
     */
    public Observable<Integer> setLightStatus(QvDevice device, int status) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setLightStatus(DeviceJsonRequestHelp.setSetLightStatusRequest(device, status)));
    }

    /**
     * Mode 0 is sent as "auto" and 1 as "manul". Any other mode leaves the field unset while still
     * sending the file id.
     */
    public Observable<Integer> setVoiceInfo(QvDevice device, int mode, int fileid) {
        return sendData(device, deviceJsonApi -> {
            SetVoiceInfoContent content = new SetVoiceInfoContent();
            switch (mode) {
                case 0:
                    content.setMode("auto");
                    break;
                case 1:
                    content.setMode("manul");
                    break;
                default:
                    break;
            }

            // The file id is always sent, wrapped in a VoiceBean, whatever mode was chosen.
            content.setVoice(new SetVoiceInfoContent.VoiceBean(fileid));
            return deviceJsonApi.setVoiceInfo(DeviceJsonRequestHelp.initRequest(device, "set.voice.message", content));
        });
    }

    /**
     * One request deletes all listed files by id. A null list throws inside the send callback and
     * becomes an error; an empty list sends an empty filelist.
     */
    public Observable<Integer> deleteVoiceInfo(QvDevice device, List<QvDeviceVoiceInfo.File> fileList) {
        return sendData(device, deviceJsonApi -> {
            DeleteVoiceInfoContent content = new DeleteVoiceInfoContent();
            List<DeleteVoiceInfoContent.FilelistBean> filelistBeans = new ArrayList<>(fileList.size());
            for (QvDeviceVoiceInfo.File file : fileList) {
                // Only the id of each file is sent, converted with Integer.valueOf.
                filelistBeans.add(new DeleteVoiceInfoContent.FilelistBean(Integer.valueOf(file.getId())));
            }
            content.setFilelist(filelistBeans);
            return deviceJsonApi.deleteVoiceInfo(DeviceJsonRequestHelp.initRequest(device, "set.voice.message.clear", content));
        });
    }

    /**
     * Each entry pairs a file id with its new name, so one request can rename several files.
     */
    public Observable<Integer> modifyVoiceInfoName(QvDevice device, List<QvDeviceVoiceInfo.File> fileList) {
        return sendData(device, deviceJsonApi -> {
            ModifyVoiceInfoNameContent content = new ModifyVoiceInfoNameContent();
            List<ModifyVoiceInfoNameContent.FilelistBean> filelistBeans = new ArrayList<>(fileList.size());
            for (QvDeviceVoiceInfo.File file : fileList) {
                filelistBeans.add(new ModifyVoiceInfoNameContent.FilelistBean(Integer.valueOf(file.getId()), file.getName()));
            }
            content.setFilelist(filelistBeans);
            return deviceJsonApi.modifyVoiceInfoName(DeviceJsonRequestHelp.initRequest(device, "set.voice.message.name", content));
        });
    }

    /**
     * Builds a room → switch → channel tree from the reply, appending to the lists held by the
     * entity objects. Those getters must return non-null lists. Unlike other converters there is
     * no null check on the room, switch or channel arrays, so a missing array throws and surfaces
     * as an error.
     */
    public Observable<QvDeviceSmartSwitchInfo> getDeviceSmartSwitchInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetSmartSwitchInfoContent, QvDeviceSmartSwitchInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetSmartSwitchInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getDeviceSmartSwitchInfo(DeviceJsonRequestHelp.getDeviceSmartSwitchInfo(device));
            }

            @Override
            public QvDeviceSmartSwitchInfo onRespond(GetSmartSwitchInfoContent content) {
                QvDeviceSmartSwitchInfo info = new QvDeviceSmartSwitchInfo();
                info.setAddStatus(content.getAddStatus());
                for (GetSmartSwitchInfoContent.RoomBean rb : content.getRoom()) {
                    QvDeviceSmartSwitchInfo.Room room = new QvDeviceSmartSwitchInfo.Room();
                    room.setNumber(rb.getNumber());
                    room.setName(rb.getName());
                    for (GetSmartSwitchInfoContent.RoomBean.SwitchsBean sb : rb.getSwitchs()) {
                        QvDeviceSmartSwitchInfo.Switch s = new QvDeviceSmartSwitchInfo.Switch();
                        s.setNumber(sb.getNumber());
                        s.setName(sb.getName());
                        // Online and channel state become booleans where any non-zero value means
                        // true.
                        s.setOnline(sb.getOnline() != 0);
                        s.setSwitchChannelTotal(sb.getSwitchchntotal());
                        for (GetSmartSwitchInfoContent.RoomBean.SwitchsBean.SwitchchnBean scb : sb.getSwitchchn()) {
                            QvDeviceSmartSwitchInfo.SwitchChannel sc = new QvDeviceSmartSwitchInfo.SwitchChannel();
                            sc.setName(scb.getName());
                            sc.setNumber(scb.getNumber());
                            sc.setState(scb.getState() != 0);
                            s.getSwitchChannelList().add(sc);
                        }
                        room.getSwitchList().add(s);
                    }
                    info.getRoomList().add(room);
                }
                return info;
            }
        });
    }

    /**
     * The control entity is turned into the request by DeviceJsonRequestHelp; only the success
     * code comes back.
     */
    public Observable<Integer> smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.smartSwitchControl(DeviceJsonRequestHelp.smartSwitchControl(device, control)));
    }

    /**
     * Same room-and-item shape as the smart-switch reply. Each light keeps its raw status and
     * brightness numbers, and the room and light arrays are not null-checked.
     */
    public Observable<QvDeviceLightInfo> getDeviceLightInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceLightInfoContent, QvDeviceLightInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceLightInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getDeviceLightInfo(DeviceJsonRequestHelp.getDeviceLightInfo(device));
            }

            @Override
            public QvDeviceLightInfo onRespond(GetDeviceLightInfoContent content) {
                QvDeviceLightInfo info = new QvDeviceLightInfo();
                for (GetDeviceLightInfoContent.RoomBean rb : content.getRoom()) {
                    QvDeviceLightInfo.Room room = new QvDeviceLightInfo.Room();
                    room.setNumber(rb.getNumber());
                    room.setName(rb.getName());
                    for (GetDeviceLightInfoContent.RoomBean.LightsBean lb : rb.getLights()) {
                        QvDeviceLightInfo.Light l = new QvDeviceLightInfo.Light();
                        l.setNumber(lb.getNumber());
                        l.setName(lb.getName());
                        l.setStatus(lb.getStatus());
                        l.setBrightness(lb.getBrightness());
                        room.getLightList().add(l);
                    }
                    info.getRoomList().add(room);
                }
                return info;
            }
        });
    }

    /**
     * autoMode is passed straight into the request by DeviceJsonRequestHelp.
     */
    public Observable<Integer> setInfraredLight(QvDevice device, int autoMode) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setInfraredLight(DeviceJsonRequestHelp.setInfraredLight(device, autoMode)));
    }

    /**
     * Reads the talk and prompt volumes with "get.audio.outvolume".
     */
    public Observable<QvDeviceVolumeInfo> getVolumeInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetVolumeContent, QvDeviceVolumeInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetVolumeContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getVolumeInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.audio.outvolume"));
            }

            @Override
            public QvDeviceVolumeInfo onRespond(GetVolumeContent content) {
                QvDeviceVolumeInfo info = new QvDeviceVolumeInfo();
                // A missing group leaves that part unset. A missing max, min or level inside a
                // present group becomes 0; for example, a talk group with only level 5 gives max
                // 0, min 0, level 5.
                if (content.getTalk() != null) {
                    info.setTalk(new QvDeviceVolumeInfo.Info(content.getTalk().getMax_level() != null ? content.getTalk().getMax_level() : 0,
                            content.getTalk().getMin_level() != null ? content.getTalk().getMin_level() : 0,
                            content.getTalk().getLevel() != null ? content.getTalk().getLevel() : 0));
                }

                if (content.getPrompt() != null) {
                    info.setPrompt(new QvDeviceVolumeInfo.Info(content.getPrompt().getMax_level() != null ? content.getPrompt().getMax_level() : 0,
                            content.getPrompt().getMin_level() != null ? content.getPrompt().getMin_level() : 0,
                            content.getPrompt().getLevel() != null ? content.getPrompt().getLevel() : 0));
                }
                return info;
            }
        });
    }

    /**
     * Only the level of each group is sent; max and min are read-only ranges from getVolumeInfo. A
     * null group is left out of the request.
     */
    public Observable<Integer> setVolumeInfo(QvDevice device, QvDeviceVolumeInfo info) {
        return sendData(device, deviceJsonApi -> {
            SetVolumeContent content = new SetVolumeContent();
            if (info.getTalk() != null) {
                SetVolumeContent.TalkBean talk = new SetVolumeContent.TalkBean();
                talk.setLevel(info.getTalk().getLevel());
                content.setTalk(talk);
            }

            if (info.getPrompt() != null) {
                SetVolumeContent.PromptBean prompt = new SetVolumeContent.PromptBean();
                prompt.setLevel(info.getPrompt().getLevel());
                content.setPrompt(prompt);
            }
            return deviceJsonApi.setVolumeInfo(DeviceJsonRequestHelp.initRequest(device, "set.audio.outvolume", content));
        });
    }

    /**
     * All rooms in the list are renamed in one request.
     */
    public Observable<Integer> modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> rooms) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.modifyDeviceRoomName(DeviceJsonRequestHelp.setModifyDeviceRoomNameRequest(device, rooms)));
    }

    /**
     * All lights in the list are renamed in one request.
     */
    public Observable<Integer> modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> roomLights) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.modifyDeviceRoomLightName(DeviceJsonRequestHelp.setModifyDeviceRoomLightNameRequest(device, roomLights)));
    }

    /**
     * Renames one unlock QR code; the request body comes from DeviceJsonRequestHelp.
     */
    public Observable<Integer> modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.modifyUnlockQrCodeName(DeviceJsonRequestHelp.setModifyUnlockQrCodeNameRequest(device, modifyUnlockQrCodeName)));
    }

    /**
     * Renames one smart switch; the request body comes from DeviceJsonRequestHelp.
     */
    public Observable<Integer> modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName modifySmartSwitchName) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.modifySmartSwitchName(DeviceJsonRequestHelp.modifySmartSwitchName(device, modifySmartSwitchName)));
    }

    /**
     * One command covers both actions, chosen by isAdd. The name and roomId are both passed, and
     * DeviceJsonRequestHelp decides which are used.
     */
    public Observable<Integer> addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int roomId) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.addOrDeleteRoom(DeviceJsonRequestHelp.addOrDeleteRoom(device, isAdd, name, roomId)));
    }

    /**
     * Requests a new smart switch in the given room; the result is only the success code.
     */
    public Observable<Integer> addSmartSwitch(QvDevice device, int roomId) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.addSmartSwitch(DeviceJsonRequestHelp.addSmartSwitch(device, roomId)));
    }

    /**
     * Returns an empty list, never null, when the device omits the lock array.
     */
    public Observable<List<QvDeviceLockInfo>> getLockInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetLockInfoContent, List<QvDeviceLockInfo>>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetLockInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getLockInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.lock.status"));
            }

            @Override
            public List<QvDeviceLockInfo> onRespond(GetLockInfoContent content) {
                List<QvDeviceLockInfo> infoList = new ArrayList<>();
                if (content.getLock() != null) {
                    for (GetLockInfoContent.LockBean bean : content.getLock()) {
                        QvDeviceLockInfo info = new QvDeviceLockInfo();
                        infoList.add(info);
                        // The entry is already in the result list, so filling it after adding it
                        // changes nothing in the outcome.
                        info.setId(getIntegerValue(bean.getId()));
                        info.setName(bean.getName());
                        if (bean.getTime() != null) {
                            QvDeviceLockInfo.Time time = new QvDeviceLockInfo.Time();
                            // min, max and value go through HttpBaseManager.getDoubleValue. A
                            // missing time object leaves the time unset.
                            time.setMin(HttpBaseManager.getDoubleValue(bean.getTime().getMin()));
                            time.setMax(HttpBaseManager.getDoubleValue(bean.getTime().getMax()));
                            time.setCurrent(HttpBaseManager.getDoubleValue(bean.getTime().getValue()));
                            info.setTime(time);
                        }
                    }
                }
                return infoList;
            }
        });
    }

    /**
     * Reuses the response bean GetLockInfoContent as the request. Only name, id and the current
     * time value are sent, never the min and max bounds read from the device.
     */
    public Observable<Integer> setLockInfo(QvDevice device, List<QvDeviceLockInfo> lockInfoList) {
        return sendData(device, deviceJsonApi -> {
            GetLockInfoContent content = new GetLockInfoContent();
            List<GetLockInfoContent.LockBean> lockBeans = new ArrayList<>(lockInfoList.size());
            // The list is attached before it is filled; it is the same object, so the entries
            // added in the loop end up in the content.
            content.setLock(lockBeans);
            for (QvDeviceLockInfo info : lockInfoList) {
                GetLockInfoContent.LockBean bean = new GetLockInfoContent.LockBean();
                bean.setName(info.getName());
                bean.setId(info.getId());
                if (info.getTime() != null) {
                    bean.setTime(new GetLockInfoContent.LockBean.TimeBean());
                    bean.getTime().setValue(info.getTime().getCurrent());
                }
                lockBeans.add(bean);
            }
            return deviceJsonApi.setLockInfo(DeviceJsonRequestHelp.initRequest(device, "set.lock.status", content));
        });
    }

    /**
     * Builds a QR code → channel → lock tree. The qrcodes, channels and locks arrays are not
     * null-checked, so a missing one throws and becomes an error.
     */
    public Observable<QvDeviceUnlockQrCodeInfo> getUnlockQrCodeInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceUnlockQrCodeInfoContent, QvDeviceUnlockQrCodeInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceUnlockQrCodeInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getUnlockQrCodeInfo(DeviceJsonRequestHelp.getUnlockQrCode(device));
            }

            @Override
            public QvDeviceUnlockQrCodeInfo onRespond(GetDeviceUnlockQrCodeInfoContent content) {
                QvDeviceUnlockQrCodeInfo info = new QvDeviceUnlockQrCodeInfo();
                info.setUrl(content.getUrl());
                for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean src : content.getQrcodes()) {
                    QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
                    qrCode.setQrCodeName(src.getName());
                    for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean.ChannelsBean csrc : src.getChannels()) {
                        QvDeviceUnlockQrCodeInfo.Channel channel = new QvDeviceUnlockQrCodeInfo.Channel();
                        channel.setChannelNum(csrc.getNumber());
                        channel.setChannelName(csrc.getName());
                        for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean.ChannelsBean.LocksBean lsrc : csrc.getLocks()) {
                            QvDeviceUnlockQrCodeInfo.Lock lock = new QvDeviceUnlockQrCodeInfo.Lock();
                            lock.setLockNum(lsrc.getNumber());
                            lock.setLockDescribe(lsrc.getName());
                            lock.setNumbers(lsrc.getUsenum());
                            channel.getLockList().add(lock);
                        }
                        qrCode.getChannelList().add(channel);
                    }
                    qrCode.setStartTime(src.getStarttime());
                    qrCode.setTimes(src.getTimes());
                    // Uses the device's remaining period when it is present. Otherwise the minutes
                    // left are computed from the start time, treated as epoch milliseconds, plus
                    // times minutes.
                    if (src.getRemainperiod() != null) {
                        qrCode.setValidTime(src.getRemainperiod().intValue());
                    } else {
                        // Example: start T, times 30 and now T plus 10.5 minutes leave 19.5
                        // minutes. The floor gives 19 and the +1 gives 20. After expiry the result
                        // becomes zero or negative.
                        qrCode.setValidTime((long) Math.floor((QvDateUtil.getStringToUtcDate(qrCode.getStartTime()) + qrCode.getTimes() * 60L * 1000L - System.currentTimeMillis()) / 60000.0) + 1);
                    }
                    qrCode.setQrCodeInfo(src.getQrcodeinfo());
                    info.getQrCodeList().add(qrCode);
                }
                return info;
            }
        });
    }

    /**
     * Sends "get.reset.code" and wraps the returned code in QvResetInfo.
     */
    public Observable<QvResetInfo> getResetCode(QvDevice device) {
        return sendData(device, new SendCallback<GetResetCodeContent, QvResetInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetResetCodeContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getResetCode(DeviceJsonRequestHelp.getCommonRequest(device, "get.reset.code"));
            }

            @Override
            public QvResetInfo onRespond(GetResetCodeContent content) {
                return new QvResetInfo(content.getCode());
            }
        });
    }

    /**
     * Maps light status strings to numbers: "on" is 0, "auto" is 2, and "off", any unknown string
     * or null is 1. An empty light list returns the immutable Collections.emptyList(); a null
     * light list throws.
     */
    public List<QvSmartLightInfo> dealWithGetSmartLightInfo(GetSmartLightInfoContent content) {
        if (content.getLight().size() < 1) {
            return Collections.emptyList();
        }

        List<QvSmartLightInfo> infoList = new ArrayList<>(content.getLight().size());
        for (GetSmartLightInfoContent.LightBean lb : content.getLight()) {
            // 1 is the default, so a missing or unrecognised status reads as off.
            int status = 1;
            if (lb.getStatus() != null) {
                switch (lb.getStatus()) {
                    case "on":
                        status = 0;
                        break;
                    case "auto":
                        status = 2;
                        break;
                    case "off":
                    default:
                        break;
                }
            }
            // Code, brightness and duration are copied unchanged; only the status is translated.
            infoList.add(new QvSmartLightInfo(lb.getCode(), status, lb.getBrightness(), lb.getDuration()));
        }
        return infoList;
    }

    /**
     * The reverse of dealWithGetSmartLightInfo: each entry keeps code, brightness and duration,
     * and the status is converted back to the device's strings.
     */
    public SetSmartLightContent createSetSmartLightContent(List<QvSmartLightInfo> lightInfoList) {
        SetSmartLightContent content = new SetSmartLightContent();
        List<SetSmartLightContent.LightBean> lightBeans = new ArrayList<>(lightInfoList.size());
        for (QvSmartLightInfo info : lightInfoList) {
            lightBeans.add(new SetSmartLightContent.LightBean(info.getCode(), getLightStatus(info.getStatus()), info.getBrightness(), info.getDuration()));
        }
        content.setLight(lightBeans);
        return content;
    }

    // 0 -> "on", 2 -> "auto", any other value -> "off"
    private String getLightStatus(Integer status) {
        // A null status stays null in the request bean. Since 1 falls to the default "off",
        // reading a light and writing it back keeps its status.
        if (status == null) {
            return null;
        }
        switch (status) {
            case 0:
                return "on";
            case 2:
                return "auto";
            default:
                return "off";
        }
    }

    /**
     * Used by the lambda-style write commands whose reply carries only an error field. A null body
     * fails with -1, a non-zero error fails with that code, and otherwise the zero code is emitted
     * once and the stream completes.
     */
    private Observable<Integer> sendData(QvDevice device, SSendCallback sendCallback) {
        return RetrofitUtil.getDeviceJsonApi(device)
                .flatMap(sendCallback::onSend)
                .flatMap(jsonBaseBean -> Observable.create(emitter -> {
                    if (jsonBaseBean.getBody() == null) {
                        LogUtil.e("body is null!");
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }

                    if (jsonBaseBean.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, jsonBaseBean.getBody().getError());
                        return;
                    }

                    emitter.onNext(jsonBaseBean.getBody().getError());
                    emitter.onComplete();
                }));
    }

    /**
     * Same checks as the write variant, but a successful body's content goes through onRespond and
     * the converted value is emitted. A null content reaches onRespond unchecked, and anything it
     * throws becomes the Observable's error.
     */
    private <T, R> Observable<R> sendData(QvDevice device, SendCallback<T, R> sendCallback) {
        return RetrofitUtil.getDeviceJsonApi(device)
                .flatMap(sendCallback::onSend)
                .flatMap(jsonBaseBean -> Observable.create(emitter -> {
                    if (jsonBaseBean.getBody() == null) {
                        LogUtil.e("body is null!");
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }

                    if (jsonBaseBean.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, jsonBaseBean.getBody().getError());
                        return;
                    }

                    emitter.onNext(sendCallback.onRespond(jsonBaseBean.getBody().getContent()));
                    emitter.onComplete();
                }));
    }

    /**
     * Here onRespond receives the emitter itself, so it decides between success and failure. It
     * must call onNext and onComplete, or an error, otherwise the Observable never terminates.
     */
    private <T, R> Observable<R> sendData(QvDevice device, SendCallback2<T, R> sendCallback) {
        return RetrofitUtil.getDeviceJsonApi(device)
                .flatMap(sendCallback::onSend)
                .flatMap(jsonBaseBean -> Observable.create(emitter -> {
                    if (jsonBaseBean.getBody() == null) {
                        LogUtil.e("body is null!");
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }

                    if (jsonBaseBean.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, jsonBaseBean.getBody().getError());
                        return;
                    }
                    sendCallback.onRespond(emitter, jsonBaseBean.getBody().getContent());
                }));
    }

    /**
     * Session lookup used by both URL builders. The session string is returned as given, with no
     * check on the file id.
     */
    private Observable<String> getAudioSession(QvDevice device) {
        return sendData(device, new SendCallback<GetAudioSessionContent, String>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetAudioSessionContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getAudioSession(DeviceJsonRequestHelp.getCommonRequest(device, "get.audio.session"));
            }

            @Override
            public String onRespond(GetAudioSessionContent content) {
                return content.getSession();
            }
        });
    }

    /**
     * Opens a session for uploading and feeds addVoiceFile. It uses SendCallback2 so that a reply
     * with fileid "-1" can fail with -10027 even though the body's error code is 0.
     */
    private Observable<String> setAudioSession(QvDevice device) {
        return sendData(device, new SendCallback2<GetAudioSessionContent, String>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetAudioSessionContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.setAudioSession(DeviceJsonRequestHelp.getCommonRequest(device, "set.audio.session"));
            }

            @Override
            public void onRespond(ObservableEmitter<String> emitter, GetAudioSessionContent content) {
                // "-1".equals tolerates a null fileid, which counts as success, so the session is
                // still emitted.
                if ("-1".equals(content.getFileid())) {
                    EmitterUtils.onError(emitter, -10027);
                } else {
                    emitter.onNext(content.getSession());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Holds the only instance; the field is initialised when this class is first used, which
     * happens in getInstance.
     */
    private static class SingletonHolder {
        private static final HttpDeviceJsonManager instance = new HttpDeviceJsonManager();
    }

    /**
     * The response content is already the entity type, so onRespond returns it unchanged.
     */
    public Observable<QvAlarmQueryThirdPushInfo> getThirdPushConfigInfo(QvDevice device) {
        return sendData(device, new SendCallback<QvAlarmQueryThirdPushInfo, QvAlarmQueryThirdPushInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<QvAlarmQueryThirdPushInfo>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getThirdAlarmInputInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.thirdpartypush.info"));
            }

            @Override
            public QvAlarmQueryThirdPushInfo onRespond(QvAlarmQueryThirdPushInfo content) {
                return content;
            }
        });
    }

    /**
     * The same entity type read by getThirdPushConfigInfo is sent back as the request content.
     */
    public Observable<Integer> setThirdPushConfigInfo(QvDevice device, QvAlarmQueryThirdPushInfo info) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setThirdAlarmInputInfo(DeviceJsonRequestHelp.initRequest(device, "set.thirdpartypush.info", info)));
    }

    /**
     * The target floor is placed in the request by DeviceJsonRequestHelp.
     */
    public Observable<Integer> callElevator(QvDevice device, int floor) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.callElevator(DeviceJsonRequestHelp.setCallElevatorRequest(device, floor)));
    }

    /**
     * Wraps a single code and name pair in a one-element list, the shape "set.subdevice.name"
     * expects.
     */
    public Observable<Integer> setSubDeviceName(QvDevice device, String code, String name) {
        return sendData(device, deviceJsonApi -> {
            SetSubDeviceContent content = new SetSubDeviceContent();
            List<SetSubDeviceContent.SubDevListBean> subDevListBeans = new ArrayList<>(1);
            SetSubDeviceContent.SubDevListBean subDevListBean = new SetSubDeviceContent.SubDevListBean();
            subDevListBean.setCode(code);
            subDevListBean.setName(name);
            subDevListBeans.add(subDevListBean);
            content.setSubDevList(subDevListBeans);
            return deviceJsonApi.setSubDeviceName(DeviceJsonRequestHelp.initRequest(device, "set.subdevice.name", content));
        });
    }

    /**
     * Contract for reads. onSend issues the request on the supplied API, and onRespond maps the
     * content to the result. onRespond runs only after the body is known to be present with error
     * 0.
     */
    private interface SendCallback<T, R> {
        ObservableSource<QvBaseJsonRespond<T>> onSend(DeviceJsonApi deviceJsonApi);

        R onRespond(T content);
    }

    /**
     * Like SendCallback, but the callback owns emission, which lets it fail on content that
     * carries error 0.
     */
    private interface SendCallback2<T, R> {
        ObservableSource<QvBaseJsonRespond<T>> onSend(DeviceJsonApi deviceJsonApi);

        void onRespond(ObservableEmitter<R> emitter, T content);
    }

    /**
     * For commands whose reply type QvCommonJsonResp carries no content to convert, only the error
     * code.
     */
    private interface SSendCallback {
        ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi deviceJsonApi);
    }

    /**
     * Sends "get.fps.mode" and returns the mode from the reply as the result.
     */
    public Observable<Integer> getFpsEx(QvDevice device) {
        return sendData(device, new SendCallback<FpsEntity, Integer>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<FpsEntity>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getFps(DeviceJsonRequestHelp.getCommonRequest(device, "get.fps.mode"));
            }

            @Override
            public Integer onRespond(FpsEntity response) {
                return response.getMode();
            }
        });
    }

    /**
     * FpsEntity serves both as the get response and as the set request, built here from the fps
     * value.
     */
    public Observable<Integer> setFpsEx(QvDevice device, int fps) {
        return sendData(device, deviceJsonApi -> deviceJsonApi.setFps(DeviceJsonRequestHelp.initRequest(device, "set.fps.mode", new FpsEntity(fps))));
    }
}
