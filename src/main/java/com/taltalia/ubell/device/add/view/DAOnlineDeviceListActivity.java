/*
 * Shows a pull-to-refresh list of online devices fetched through DAOnlineDeviceListPresenter, and
 * opens the bind screen for the device the user taps. processLogic builds the adapter over the
 * onlineDevices list and requests the first load. The presenter answers through showOnlineDevices
 * and drives the spinner through showLoading and hideLoading, which map onto the swipe indicator.
 * The adapter and the item click handler read the same list instance, so results are copied into
 * it in place.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.adapter.OnlineDeviceListAdapter;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.bean.OnlineDevice;
import com.taltalia.ubell.device.add.contract.DAOnlineDeviceListContract;
import com.taltalia.ubell.device.add.model.DAOnlineDeviceListModel;
import com.taltalia.ubell.device.add.presenter.DAOnlineDeviceListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DAOnlineDeviceListActivity extends TitlebarBaseActivity<DAOnlineDeviceListContract.Presenter> implements DAOnlineDeviceListContract.View {
    @BindView(R.id.lv_devices)
    ListView lvDevices;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    /**
     * The adapter holds this same instance; assigning a new list here would leave the adapter
     * showing stale rows and break the position lookup in the click handler.
     */
    private ArrayList<OnlineDevice> onlineDevices = new ArrayList<>();
    private OnlineDeviceListAdapter listAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_online_device));
        setRightBackBtn();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        listAdapter = new OnlineDeviceListAdapter(this, onlineDevices);
        lvDevices.setAdapter(listAdapter);
        // The first fetch happens here; later fetches come only from swipe refresh.
        getP().getOnlineDevices();

    }

    @Override
    public void setListener() {
        super.setListener();
        srlMain.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Each pull starts a new fetch; the spinner stays on until the presenter calls hideRefresh
        // or hideLoading.
        srlMain.setOnRefreshListener(() -> getP().getOnlineDevices());
        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
            // position indexes onlineDevices directly, which matches because the adapter is backed
            // by the same list. Only the uid is copied into a fresh DeviceAddInfo.
            deviceAddInfo.setUid(onlineDevices.get(position).getUid());
            Intent intent = new Intent(mContext, DADeviceBindActivity.class);
            intent.putExtra("device_add_info", deviceAddInfo);
            // Bind type 1 is the same value DAOnlineTypeChooseActivity sends for its manual path.
            intent.putExtra("intent_device_bind_type", 1);
            startActivity(intent);
        });
    }

    @Override
    public DAOnlineDeviceListContract.Presenter createPresenter() {
        return new DAOnlineDeviceListPresenter(new DAOnlineDeviceListModel(), this);
    }

    @Override
    public void showRefresh() {
        srlMain.setRefreshing(true);
    }

    @Override
    public void hideRefresh() {
        srlMain.setRefreshing(false);
    }

    @Override
    public void showOnlineDevices(List<OnlineDevice> onlineDevices) {
        // Clearing and refilling keeps the list identity the adapter depends on. If the argument
        // were this same list, clear would empty it first and nothing would be added back.
        this.onlineDevices.clear();
        this.onlineDevices.addAll(onlineDevices);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Loading reuses the swipe indicator instead of a separate progress view.
        showRefresh();
    }

    @Override
    public void hideLoading() {
        hideRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_online_device_list;
    }
}
