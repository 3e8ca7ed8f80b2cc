/*
 * Lists a device's unlock QR codes and keeps the list current. Entries live in the shared static
 * UnlockQrCodeList.qrCodeList, on which the adapter is built, so the presenter's result is copied
 * into it in place and the adapter is told to redraw. The list is fetched in processLogic, in
 * every onResume, on a swipe refresh and after the add screen returns data. Tapping an entry opens
 * the detail screen, and an incoming intent carrying a code removes that entry locally.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.adapter.DeviceUnlockQrCodeAdapter;
import com.taltalia.ubell.device.manage.contract.DeviceUnlockQrCodeContract;
import com.taltalia.ubell.device.manage.model.DeviceUnlockQrCodeModel;
import com.taltalia.ubell.device.manage.presenter.DeviceUnlockQrCodePresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.UnlockQrCodeList;

import java.util.List;

public class DeviceUnlockQrCodeActivity extends TitlebarBaseDeviceActivity<DeviceUnlockQrCodeContract.Presenter>
        implements DeviceUnlockQrCodeContract.View {
    @BindView(R.id.rv_exist_qr_code)
    RecyclerView rvQrCode;
    @BindView(R.id.tv_exist_qr_code)
    TextView tvHint;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;
    private DeviceUnlockQrCodeAdapter deviceUnlockQrCodeAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onViewClicked uses for the add screen; a result without data
        // causes no extra fetch here, though onResume still fetches.
        if (requestCode == 0 && data != null) {
            getP().getUnlockQrCode(uid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra holds a code's getQrCodeInfo value, the same key used when opening the detail
        // screen.
        String delCode = intent.getStringExtra("intent_unlock_qr_code_info");
        if (delCode != null) {
            for (QvDeviceUnlockQrCodeInfo.QrCode qrCode : UnlockQrCodeList.qrCodeList) {
                if (delCode.equals(qrCode.getQrCodeInfo())) {
                    // Stopping right after remove avoids a ConcurrentModificationException from
                    // the for-each iterator and removes only the first match.
                    UnlockQrCodeList.qrCodeList.remove(qrCode);
                    break;
                }
            }
            deviceUnlockQrCodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getP().getUnlockQrCode(uid);
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked(View view) {
        //增加解锁二维码
        if (view.getId() == R.id.tv_add) {
            startActivityForResult(DeviceAddUnlockQrCodeActivity.class,
                    0, intent -> intent.putExtra("intent_device_uid", uid));
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Each entry's info string and the uid go to the detail screen.
        deviceUnlockQrCodeAdapter.setOnClickListener(qrCode ->
                startActivity(DeviceUnlockQrCodeDetailActivity.class, intent -> {
                    intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo());
                    intent.putExtra("intent_device_uid", uid);
                }));
        swipeRefreshLayout.setOnRefreshListener(() -> //刷新
                getP().getUnlockQrCode(uid));
    }

    @Override
    public void showQrCodeList(List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList) {
        // Results that arrive after the view is detached are dropped.
        if (!isViewAttached())
            return;
        // Cleared and refilled in place because the adapter holds this same list object; a null or
        // empty result leaves it empty and shows the no-code hint.
        UnlockQrCodeList.qrCodeList.clear();
        if (qrCodeList == null || qrCodeList.size() < 1) {
            tvHint.setText(R.string.key_unlock_no_qrcode_tip);
        } else {
            tvHint.setText(R.string.key_exist_qr_unlock);
            UnlockQrCodeList.qrCodeList.addAll(qrCodeList);
        }
        deviceUnlockQrCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRefresh(boolean value) {
        if (!isViewAttached())
            return;
        swipeRefreshLayout.setRefreshing(value);
    }

    @Override
    public DeviceUnlockQrCodeContract.Presenter createPresenter() {
        return new DeviceUnlockQrCodePresenter(new DeviceUnlockQrCodeModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvQrCode.setLayoutManager(layoutManager);
        // The adapter gets the shared list itself, which the other methods change.
        deviceUnlockQrCodeAdapter = new DeviceUnlockQrCodeAdapter(DeviceUnlockQrCodeActivity.this, UnlockQrCodeList.qrCodeList);
        rvQrCode.setAdapter(deviceUnlockQrCodeAdapter);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        setTitlebar(device.getDeviceName() + " " + getString(R.string.key_unlock_qr_code));
        getP().getUnlockQrCode(uid);
    }
}
