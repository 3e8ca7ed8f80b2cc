/*
 * Shows the device-list tab. On each resume and each swipe-to-refresh it asks the presenter for
 * the device list and the device states. The presenter drives the screen back through the contract
 * methods that show or hide the list, the centre add panel, the title-bar add button and the
 * refresh spinner. Adding a device opens CustomDeviceAddDialog, whose two choices lead to a
 * capture screen guarded by camera permission or to an online-device type screen. Sharing from a
 * row either fetches a share link through the presenter, which returns it via showDeviceShare, or
 * opens share management.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.view.DACaptureActivity;
import com.taltalia.ubell.device.add.view.DAOnlineTypeChooseActivity;
import com.taltalia.ubell.main.adapter.DeviceAdapter;
import com.taltalia.ubell.main.contract.MainDeviceListContract;
import com.taltalia.ubell.main.model.MainDeviceListModel;
import com.taltalia.ubell.main.presenter.MainDeviceListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.widget.MyChooseDialog;
import com.taltalia.ubell.share.view.ShareDeviceActivity;
import com.taltalia.ubell.share.view.ShareManageActivity;

import java.util.List;

public class MainDeviceListFragment extends TitlebarBaseFragment<MainDeviceListContract.Presenter> implements MainDeviceListContract.View {
    @BindView(R.id.main_device_btn_add_device)
    Button btAddDevice;
    @BindView(R.id.main_device_lan_list_view)
    ListView lvDeviceList;
    @BindView(R.id.main_device_srl)
    SwipeRefreshLayout srlDeviceList;
    @BindView(R.id.rl_add_device)
    RelativeLayout rlAddDevice;

    private DeviceAdapter mAdapter;
    /**
     * Set to false while the fragment is hidden by a show/hide transaction; showDeviceList ignores
     * lists that arrive during that time.
     */
    private boolean isOnFront = true;

    @OnClick({R.id.main_device_btn_add_device})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_device_btn_add_device) {
            addDevice();
        }
    }


    /**
     * Two separate presenter requests, whose results come back through view methods such as
     * showDeviceList and showRefresh.
     */
    private void queryDeviceInfo() {
        getP().getDeviceList();
        getP().getDeviceState();
    }

    private void addDevice() {
        showDeviceAddDialog();
    }

    /**
     * Creates a new dialog on each call, and each choice dismisses it before moving on, because
     * the dialog never closes itself.
     */
    private void showDeviceAddDialog() {
        CustomDeviceAddDialog customDeviceAddDialog = new CustomDeviceAddDialog(mContext);
        customDeviceAddDialog.setOnClickListener(new CustomDeviceAddDialog.OnClickListener() {
            @Override
            public void onNewDeviceClick() {
                customDeviceAddDialog.dismiss();
                // The capture screen opens, with scan_mode 1, only after camera permission is
                // granted.
                QvPermissionUtils.launchCamera(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Intent intent = new Intent(mContext, DACaptureActivity.class);
                        intent.putExtra("scan_mode", 1);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onOnlineDeviceClick() {
                customDeviceAddDialog.dismiss();
                Intent intent = new Intent(mContext, DAOnlineTypeChooseActivity.class);
                startActivity(intent);
            }
        });
        customDeviceAddDialog.show();
    }

    /**
     * Passes the device cid as intent_device_uid and the url as intent_url; share management
     * receives an empty url.
     */
    private void startTargetActivity(Device device, String url, Class<?> targetClass) {
        Intent intent = new Intent(mContext, targetClass);
        intent.putExtra("intent_device_uid", device.getCid());
        intent.putExtra("intent_url", url);
        mContext.startActivity(intent);
    }

    @Override
    public void hideCenterAddView() {
        rlAddDevice.setVisibility(View.GONE);
    }

    @Override
    public void hideDeviceList() {
        srlDeviceList.setVisibility(View.GONE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isOnFront = !hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the query while a pull-to-refresh is still running, because that refresh has
        // already requested the same data.
        if (!srlDeviceList.isRefreshing()) {
            queryDeviceInfo();
        }
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {
        setRightBtn(R.drawable.publico_selector_btn_add, v -> {
            addDevice();
        });
        srlDeviceList.setOnRefreshListener(() -> {
            queryDeviceInfo();
        });
    }

    @Override
    public void showCenterAddView() {
        rlAddDevice.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showDeviceList(List<Device> deviceList) {
        // A null or empty list leaves the current list and its visibility as they are.
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        if (!isOnFront) {
            return;
        }
        // The adapter is built once from the first non-empty list. Later calls only call
        // notifyDataSetChanged and do not pass the deviceList argument to it, so the adapter
        // redraws from the list it was built with.
        if (mAdapter == null) {
            mAdapter = new DeviceAdapter(getActivity(), deviceList);
            mAdapter.setListener(device -> {
                // A device that supports no-login sharing offers a choice: choice 0 fetches a
                // direct share link, and any other choice opens share management. All other
                // devices fetch the share link directly.
                if (device.getDeviceAbility().isSupportNoLoginShare()) {
                    MyChooseDialog myChooseDialog = new MyChooseDialog(mContext);
                    myChooseDialog.setButton(R.string.key_share_direct, R.string.key_share_management);
                    myChooseDialog.setClickListener(choose -> {
                        myChooseDialog.dismiss();
                        if (choose == 0) {
                            getP().getShareLink(device);
                        } else {
                            startTargetActivity(device, "", ShareManageActivity.class);
                        }
                    });
                    myChooseDialog.show();
                } else {
                    getP().getShareLink(device);
                }
            });
            lvDeviceList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        srlDeviceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceShare(Device device, String url) {
        startTargetActivity(device, url, ShareDeviceActivity.class);
    }

    @Override
    public void showOrHideTopAdd(boolean show) {
        // INVISIBLE rather than GONE, so the title bar keeps the button's space when it is hidden.
        mTitlebar.getRightImageButton().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showRefresh(boolean isShow) {
        srlDeviceList.setRefreshing(isShow);
    }

    @Override
    public MainDeviceListContract.Presenter createPresenter() {
        return new MainDeviceListPresenter(new MainDeviceListModel(mContext), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

}
