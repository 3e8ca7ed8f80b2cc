/*
 * MVP contract for an alarm message list. The model fetches pages of messages by device id and
 * page number and reports them through OnGetMessageListener. It returns Integer Observables for
 * deleting all, deleting some and marking messages read, and looks up the recorded media for one
 * alarm of a device. The presenter pages with a refresh flag, switches Mode and starts record
 * queries. The view may ask for an auth code or open playback with the found media.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.Mode;

import io.reactivex.Observable;

import java.util.List;

public interface MainMessageListContract {
    interface View extends IView {
        void showMessageView();

        void showAuthCodeDialog(String devID);

        void changeMode(Mode mode);

        void showQueryRecordSuccess();

        void startPlayBackActivity(String devID, QvSearchMedia media);

        void stopRefresh();
    }

    interface Model extends IModel {
        void getMessageList(String devID, int alarmPage, OnGetMessageListener listener);

        Observable<QvSearchMedia> queryAlarmRecord(Device device, AlarmInfo alarm);

        Observable<Integer> deleteAllMessage();

        Observable<Integer> deleteMessages(List<AlarmInfo> alarmList);

        Observable<Integer> readMessage(List<AlarmInfo> alarmList);

        void setAlarmType(int alarmState);
    }

    interface Presenter extends IPresenter {
        void getMessageList(boolean isRefresh);

        void deleteAllMessage();

        void deleteMessages(List<AlarmInfo> alarmList);

        void changeMode();

        void setMode(Mode mode);

        int getQueryState();

        void setAlarmList(List<AlarmInfo> alarmList);

        void setAlarmType(int alarmState);

        void queryAlarmRecord(AlarmInfo alarmInfo);
    }

    /**
     * A page arrives with a uuid string alongside it, and failures come as an error code.
     */
    interface OnGetMessageListener {
        void onReceive(List<AlarmInfo> list, String uuid);

        void onError(Integer errorCode);
    }
}
