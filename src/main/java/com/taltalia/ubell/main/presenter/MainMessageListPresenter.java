/*
 * Runs the alarm message list, which the view owns and hands in through setAlarmList. The
 * presenter changes that list in place after deletes and queries, then asks the view to redraw.
 * Paging sends mMaxId and mPage to the model: a refresh resets them to "0" and 0, and each
 * accepted reply stores the returned maxId and advances the page. queryState blocks a repeat of a
 * running query of the same kind, and mQueryId makes replies to superseded queries be ignored.
 * queryAlarmRecord checks the device's bind state before searching for recordings to play back.
 */
package com.taltalia.ubell.main.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.contract.MainMessageListContract;
import com.taltalia.ubell.main.model.MainMessageListModel;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.Mode;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainMessageListPresenter extends BasePresenter<MainMessageListContract.Model, MainMessageListContract.View>
        implements MainMessageListContract.Presenter {

    /**
     * Shared with the view; must be set before any delete or query reply arrives, since those call
     * clear, addAll or removeAll on it.
     */
    private List<AlarmInfo> alarmInfoList;
    /**
     * Toggled by changeMode and sent to the view each time.
     */
    private Mode mMode = Mode.Normal;
    /**
     * The cursor the model returns with each page; "0" together with page 0 starts from the
     * beginning.
     */
    private String mMaxId = "0";
    private int mPage = 0;
    /**
     * 0 means idle, 1 means a refresh is running and 2 means a load-more is running.
     */
    private int queryState = 0;
    /**
     * Number of the latest list query; replies from older queries are ignored.
     */
    private int mQueryId = 0;

    public MainMessageListPresenter(Context context, MainMessageListModel model, MainMessageListContract.View view) {
        super(model, view);
        mContext = context;
    }

    @Override
    public void changeMode() {
        // Alternates between Normal and Edit on each call.
        if (mMode == Mode.Normal) {
            mMode = Mode.Edit;
        } else {
            mMode = Mode.Normal;
        }
        getV().changeMode(mMode);
    }

    @Override
    public void deleteAllMessage() {
        getM().deleteAllMessage().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true, true, getString(R.string.key_delete_fail)) {
                    @Override
                    public void onMyNext(Integer integer) {
                        // The shared list is cleared only after the model reports success.
                        alarmInfoList.clear();
                        if (isViewAttached()) {
                            getV().showMessageView();
                        }
                    }
                });
    }

    @Override
    public void deleteMessages(final List<AlarmInfo> list) {
        getM().deleteMessages(list).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true, true, getString(R.string.key_delete_fail)) {
                    @Override
                    public void onMyNext(Integer integer) {
                        // Removes the same entries that were passed to the model once the delete
                        // succeeds.
                        alarmInfoList.removeAll(list);
                        if (isViewAttached()) {
                            getV().showMessageView();
                        }
                    }
                });
    }

    @Override
    public void getMessageList(final boolean isRefresh) {
        LogUtil.i("getMessageList: " + isRefresh);
        // Only a repeat of the same kind is dropped. A refresh started during a load-more goes
        // ahead, and the load-more's reply is then ignored through mQueryId.
        if (queryState == (isRefresh ? 1 : 2)) {
            LogUtil.i("querying.... " + queryState);
            return;
        }
        queryState = isRefresh ? 1 : 2;
        if (isRefresh) {
            // A refresh restarts paging from the first page.
            mMaxId = "0";
            mPage = 0;
        }
        getV().showLoading();
        // Each query takes the next number; for example, with a load-more running as 3, a refresh
        // becomes 4 and the reply for 3 is discarded.
        final int queryId = ++mQueryId;
        getM().getMessageList(mMaxId, mPage, new MainMessageListContract.OnGetMessageListener() {
            @Override
            public void onError(Integer error) {
                // A stale reply leaves queryState alone so the newer query stays marked as
                // running.
                if (queryId != mQueryId) {
                    return;
                }
                queryState = 0;
                if (isViewAttached()) {
                    getV().hideLoading();
                    getV().showMessageView();
                    getV().stopRefresh();
                    String str = null;
                    // The error code is appended to the failure text when present, for example the
                    // text followed by " 5".
                    if (error != null) {
                        str = getV().getActivity().getString(R.string.key_search_fail) + " " + error;
                    } else {
                        str = getV().getActivity().getString(R.string.key_search_fail);
                    }
                    getV().showMessage(str);
                }
            }

            @Override
            public void onReceive(List<AlarmInfo> list, String maxId) {
                if (queryId != mQueryId) {
                    return;
                }
                queryState = 0;
                if (isViewAttached()) {
                    // A refresh replaces the list contents, while a load-more appends to them.
                    if (isRefresh) {
                        alarmInfoList.clear();
                    }
                    alarmInfoList.addAll(list);
                    // The cursor and page advance only while a view is attached; otherwise the
                    // reply only resets queryState.
                    mMaxId = maxId;
                    mPage++;
                    getV().hideLoading();
                    getV().showMessageView();
                    getV().stopRefresh();
                }
            }
        });
    }

    @Override
    public int getQueryState() {
        return queryState;
    }

    @Override
    public void queryAlarmRecord(final AlarmInfo info) {
        // Unknown devices, and devices supporting neither pictures nor recordings, make this call
        // do nothing.
        final Device device = DeviceList.getDevice(info.getDevId());
        if (device != null && (device.getDeviceAbility().isSupportPicture() || device.getDeviceAbility().isSupportRecord())) {
            // The record search runs only in the bound callback, using the device and alarm
            // captured here.
            DeviceHelper.getInstance().checkBindState(this, device, new DeviceHelper.OnAuthBindCallBack() {
                @Override
                public void onDeviceBind() {
                    getM().queryAlarmRecord(device, info).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new MyObserver<QvSearchMedia>(mDisposable, MainMessageListPresenter.this, true, true, getString(R.string.key_search_fail)) {
                                @Override
                                public void onMyNext(QvSearchMedia qvSearchMedia) {
                                    super.onMyNext(qvSearchMedia);
                                    // A null or empty file list shows the no-record message
                                    // instead of opening playback.
                                    if (qvSearchMedia.getFileList() != null
                                            && qvSearchMedia.getFileList().size() > 0) {
                                        getV().startPlayBackActivity(device.getCid(), qvSearchMedia);
                                    } else {
                                        getV().showMessage(R.string.key_no_record);
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public void setAlarmList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    @Override
    public void setAlarmType(int type) {
        getM().setAlarmType(type);
        // Changing the filter reloads from the first page.
        getMessageList(true);
    }

    @Override
    public void setMode(Mode mode) {
        mMode = mode;
        getV().changeMode(mMode);
    }

}
