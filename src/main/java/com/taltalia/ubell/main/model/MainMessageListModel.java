/*
 * Supplies the alarm message list: it loads pages of alarms from QvAlarmCore, deletes single
 * messages or filtered groups, and searches device recordings for an alarm. msgFilter holds the
 * device, event and date filters that both getMessageList and deleteAllMessage send, and
 * setAlarmType changes its event part. Before every page load, UpdateAlarmState pushes locally
 * queued tasks to the server. mMaxId is set by the mapping step of getMessageList and read when
 * the result reaches the listener.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.ubell.main.bean.MsgFilter;
import com.taltalia.ubell.main.contract.MainMessageListContract;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.AppTask;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainMessageListModel extends BaseModel implements MainMessageListContract.Model {

    private MsgFilter msgFilter;
    /**
     * Max id from the latest page; "0" means the server reported no messages.
     */
    private String mMaxId;

    public MainMessageListModel() {
        msgFilter = new MsgFilter();
    }

    @Override
    public Observable<Integer> readMessage(List<AlarmInfo> list) {
        return null;
    }

    @Override
    public Observable<Integer> deleteMessages(List<AlarmInfo> list) {
        List<String> alarmIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i > 150) {
                break;
            }
            alarmIds.add(list.get(i).getId());
        }
        return QvAlarmCore.getInstance().deleteAlarmList(alarmIds);
    }

    @Override
    public Observable<Integer> deleteAllMessage() {
        return QvAlarmCore.getInstance()
                .delAlarmList(msgFilter.getFilteredDevId(),
                        msgFilter.getFilteredEvent(),
                        msgFilter.getFilteredDate());
    }

    @Override
    public void setAlarmType(int type) {
        switch (type) {
            case 1:
                msgFilter.setFilteredEvent(String.valueOf(19));
                break;
            case 2:
                msgFilter.setFilteredEvent(String.valueOf(2));
                break;
            default:
                msgFilter.setFilteredEvent("");
                break;
        }
    }

    @Override
    public void getMessageList(String alarm_id, int alarm_num, MainMessageListContract.OnGetMessageListener listener) {
        UpdateAlarmState()
                .flatMap(new Function<Integer, ObservableSource<QvAlarmMsg>>() {
                    @Override
                    public ObservableSource<QvAlarmMsg> apply(Integer integer) {
                        return QvAlarmCore.getInstance().queryAlarmInfo(alarm_id, alarm_num, 15,
                                msgFilter.getFilteredDevId(), msgFilter.getFilteredEvent(), msgFilter.getFilteredDate());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(qvAlarmMsg -> {
                    int size = qvAlarmMsg.getList() != null ? qvAlarmMsg.getList().size() : 0;
                    List<AlarmInfo> list = new ArrayList<>(size);
                    mMaxId = qvAlarmMsg.getMaxId();
                    if (mMaxId.equals("0")) {// max id "0": the server has no alarm messages
                        LogUtil.i("alarm list is null");
                    } else if (qvAlarmMsg.getList() != null) {
                        for (QvAlarmMsgItem item : qvAlarmMsg.getList()) {
                            String time = item.getTime();
                            // Keeps the date part and drops its hyphens: a time shaped yyyy-MM-dd
                            // HH:mm:ss becomes the integer yyyyMMdd. A time without that shape
                            // makes parseInt throw and ends in onError.
                            time = time.split(" ")[0].replace("-", "");
                            int time1 = Integer.parseInt(time);
                            AlarmInfo info = new AlarmInfo(item.getId(), item.getAlarmId(), item.getDevId(), item.getChNum(),
                                    item.getChName(), item.getEvent(), item.getTime(), item.getAlarmState(), item.getAlarmInfo(),
                                    item.getMsgState(), item.getMsgSaveType(), time1, item.getSensorChannel(),
                                    item.getSensorId(), item.getSensorName(), item.getSource(), item.getSourceName());
                            list.add(info);
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AlarmInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<AlarmInfo> list) {
                        listener.onReceive(list, mMaxId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        String message = e.getMessage() != null ? e.getMessage() : "";
                        LogUtil.i("queryAlarmInfo fail, " + message);
                        // XML element parse failures and error -10019 are treated as an empty list
                        // with max id "0", not as errors.
                        if (message.contains("org.simpleframework.xml.core.ElementException") || message.contains(String.valueOf(-10019))) {
                            List<AlarmInfo> lstAlarm = new ArrayList<>();
                            listener.onReceive(lstAlarm, "0");
                        } else if (message.contains("HTTP 502 Bad Gateway")) {
                            listener.onError(502);
                        } else {
                            // Otherwise the message itself is taken as the error code: "-1" gives
                            // -1, and any non-numeric text gives null.
                            Integer errorCode = null;
                            try {
                                errorCode = Integer.parseInt(message);
                            } catch (Exception ex) {
                                LogUtil.i("");
                            }
                            listener.onError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs the database read when called, not when subscribed. If AppDatabase.getAppTask(0)
     * returns nothing, the observable emits 0 at once. Otherwise each task's uid and arg4 go out
     * as one record batch, and the tasks are deleted by id only after the server call emits, so a
     * failed batch stays queued for the next call.
     */
    public static Observable<Integer> UpdateAlarmState() {
        LogUtil.i("UpdateAlarmState");
        List<AppTask> appTaskList = AppDatabase.getAppTask(0);
        LogUtil.i("App task: " + appTaskList.size());
        if (appTaskList.size() == 0) {
            return Observable.create(emitter -> {
                emitter.onNext(0);
                emitter.onComplete();
            });
        }
        List<Long> reqIdList = new ArrayList<>(appTaskList.size());
        List<AlarmSetRecordStateReqContent.Record> recordList = new ArrayList<>();
        for (AppTask task : appTaskList) {
            AlarmSetRecordStateReqContent.Record record = new AlarmSetRecordStateReqContent.Record(task.getUid(), task.getArg4());
            recordList.add(record);
            reqIdList.add(task.getId());
        }
        return QvAlarmCore.getInstance().alarmSetRecordState(11, recordList)
                .map(integer -> {
                    AppDatabase.deleteAppTask(reqIdList);
                    return integer;
                });
    }

    @Override
    public Observable<QvSearchMedia> queryAlarmRecord(Device device, AlarmInfo info) {
        QvDateTime dateTime = new QvDateTime(info.getTime());
        QvSearchParam param = new QvSearchParam(1, 223, 1, info.getChNum(), dateTime);
        return queryRecord(device, info, param)
                .flatMap((Function<QvSearchMedia, ObservableSource<QvSearchMedia>>) Observable::just);
    }

    private Observable<QvSearchMedia> queryRecord(Device device, AlarmInfo info, QvSearchParam param) {
        // Checks the device's CGI port before fetching the record list, and retries the whole
        // chain once if the predicate from DeviceHelper.CheckCgiRetry accepts the error.
        return DeviceHelper.CheckDeviceCgiPort(device)
                .flatMap((Function<Device, Observable<QvSearchMedia>>) checkedDevice -> QvDeviceCore.getInstance().getDeviceRecordAlarm(device.parseQvDevice(), param))
                .retry(1L, DeviceHelper.CheckCgiRetry(device));
    }
}
