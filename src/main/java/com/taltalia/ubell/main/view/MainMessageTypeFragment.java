/*
 * Shows one page of alarm records in a sticky-header list inside a pull-to-refresh view, with a
 * hint panel when the list is empty. It has no presenter: init supplies a type and a
 * MainMessageListener. Every user action (refresh, load more, open record, select, delete, mode
 * change) is forwarded to that listener. The owner pushes data back through showMessageView,
 * setLoadMoreAble and stopRefresh. The adapter stays bound to the single mAlarmInfoList instance,
 * which is refilled in place.
 */
package com.taltalia.ubell.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.adapter.AlarmInfoAdapter;
import com.taltalia.ubell.main.listener.MainMessageListener;
import com.taltalia.ubell.publico.base.BaseFragment;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.Mode;
import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class MainMessageTypeFragment extends BaseFragment {
    /**
     * Page types; the owner also uses them as pager positions for its tab clicks.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_RING = 1;
    public static final int TYPE_MOTION = 2;


    @BindView(R.id.xfv_main) XRefreshView xfvMain;
    @BindView(R.id.lv_alarm) StickyListHeadersListView lvAlarm;
    @BindView(R.id.ll_hint) LinearLayout llHint;
    @BindView(R.id.iv_hint) ImageView ivHint;
    @BindView(R.id.tv_hint_up) TextView tvHintUp;
    @BindView(R.id.tv_hint_down) TextView tvHintDown;

    private AlarmInfoAdapter mAdapter;

    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();
    /**
     * Row count from the last scroll callback; load more is allowed only when the last visible row
     * is at index mTotalItemCount - 1.
     */
    private int mTotalItemCount;
    /**
     * Set by init; chooses the hint text in initView.
     */
    private int type;

    private MainMessageListener mainMessageListener;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_message_type;
    }


    /**
     * 查询警报记录
     */
    private void getAlarmList(boolean isDown) {
        // Before init there is no listener, so refresh and load-more requests are dropped.
        if (mainMessageListener == null) {
            return;
        }

        mainMessageListener.getMessage(isDown);
    }

    private void setHintState(boolean show) {
        llHint.setVisibility(show ? View.VISIBLE : View.GONE);
        lvAlarm.setVisibility(show ? View.GONE : View.VISIBLE);
        // With the hint shown, pull-down refresh is always allowed and load more never is.
        // Otherwise refresh needs the first row visible and load more the last; with 20 rows, the
        // last visible position must be 19.
        if (show) {
            xfvMain.setOnTopRefreshTime(() -> true);
            xfvMain.setOnBottomLoadMoreTime(() -> false);
        } else {
            xfvMain.setOnTopRefreshTime(() -> lvAlarm.getFirstVisiblePosition() == 0);
            xfvMain.setOnBottomLoadMoreTime(() -> lvAlarm.getLastVisiblePosition() == mTotalItemCount - 1);
        }
    }

    public void changeMode(Mode mode) {
        // Switches the adapter's mode, then tells the listener so the presenter follows.
        mAdapter.setMode(mode);
        mainMessageListener.selectMode(mode);
    }

    public void delete() {
        // Sends the adapter's current selection to the listener, which asks for confirmation
        // before deleting.
        mainMessageListener.deleteMessage(mAdapter.getSelectedMsg());
    }

    public void init(int fragmentType, MainMessageListener listener) {
        type = fragmentType;
        mainMessageListener = listener;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtil.i("initView");
        tvHintUp.setVisibility(View.VISIBLE);

        // The motion type also shows the icon and a second hint line; the all and ring types show
        // one line.
        switch (type) {
            case TYPE_ALL:
                ivHint.setVisibility(View.GONE);
                tvHintDown.setVisibility(View.GONE);
                tvHintUp.setText(R.string.key_alarm_record_hint_all);
                break;

            case TYPE_RING:
                ivHint.setVisibility(View.GONE);
                tvHintDown.setVisibility(View.GONE);
                tvHintUp.setText(R.string.key_alarm_record_hint_call);
                break;

            case TYPE_MOTION:
                ivHint.setVisibility(View.VISIBLE);
                tvHintDown.setVisibility(View.VISIBLE);
                tvHintUp.setText(R.string.key_alarm_record_hint_motion1);
                break;
        }
    }

    @Override
    public void processLogic() {
        mAdapter = new AlarmInfoAdapter(mContext, Mode.Normal);
        // The adapter holds this list instance, and showMessageView refills it in place, so new
        // data needs no new adapter.
        mAdapter.setData(mAlarmInfoList);
        lvAlarm.setAdapter(mAdapter);

        // Without a listener, init has not run yet, so the refresh indicator is started.
        if (mainMessageListener == null) {
            showLoading(true);
        }
    }

    @Override
    public void setListener() {
        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 暂不处理
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 记录总数，方便上拉加载时判断是否到底
                mTotalItemCount = totalItemCount;
            }
        });

        xfvMain.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getAlarmList(true);
            }

            @Override
            public void onLoadMore() {
                getAlarmList(false);
            }
        });

        // Restores the refresh time that stopRefresh saved in the shared AppVariates, so it
        // carries across page instances.
        xfvMain.restoreLastRefreshTime(AppVariates.AlarmInfoLastRefreshTime);
        // Load more stays off until showMessageView or setLoadMoreAble reports a full batch.
        xfvMain.setPullLoadEnable(false);

        lvAlarm.setOnItemLongClickListener((parent, view, position, id) -> {
            // A long press in normal mode enters edit mode and selects the pressed row; returning
            // true consumes the press, so no item click follows. In edit mode the press is not
            // consumed.
            if (mAdapter.getMode() == Mode.Normal) {
                changeMode(Mode.Edit);
                mAdapter.itemClick(position, mAlarmInfoList.get(position));
                return true;
            }
            return false;
        });

        lvAlarm.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.i("onItemClick: " + position);
            // Rows open their record only in normal mode.
            if (mAdapter.getMode() == Mode.Normal) mainMessageListener.queryRecord(mAlarmInfoList.get(position));
        });
    }

    public void selectAll() {
        mAdapter.selectAll();
    }

    @Override
    public void showLoading(boolean loading) {
        // 开始加载时显示下拉刷新并结束上拉加载；加载结束时停止下拉刷新
        if (loading) {
            xfvMain.startRefresh();
            xfvMain.stopLoadMore();
        } else {
            xfvMain.stopRefresh();
        }
    }

    public void showMessageView(List<AlarmInfo> alarmInfoList) {
        // Copies the data into the fragment's own list so the adapter keeps its instance; if this
        // runs before processLogic, the data waits here and is handed to the adapter when it is
        // created.
        mAlarmInfoList.clear();
        mAlarmInfoList.addAll(alarmInfoList);
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(mAlarmInfoList);
        // At least 15 rows enables load more: 15 turns it on, 14 leaves it off.
        xfvMain.setPullLoadEnable(mAlarmInfoList.size() >= 15);
        updateMessageView();
    }

    public void updateMessageView() {
        if (mAdapter == null) {
            return;
        }

        // An empty list shows the hint panel in place of the list.
        setHintState(mAlarmInfoList == null || mAlarmInfoList.size() == 0);
        mAdapter.notifyDataSetChanged();
    }

    public void setLoadMoreAble(boolean enabled) {
        // Guards against calls made before the views are bound.
        if (xfvMain != null) {
            xfvMain.setPullLoadEnable(enabled);
        }
    }

    public void stopRefresh() {
        if (xfvMain == null) {
            return;
        }
        xfvMain.clearOffset();
        xfvMain.stopRefresh();
        // Saves the refresh time into AppVariates for the next restoreLastRefreshTime.
        AppVariates.AlarmInfoLastRefreshTime = xfvMain.getLastRefreshTime();
        xfvMain.stopLoadMore();
    }

}
