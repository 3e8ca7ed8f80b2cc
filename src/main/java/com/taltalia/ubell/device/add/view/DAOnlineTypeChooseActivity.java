/*
 * Offers three ways to add a device that is already online: pick from the discovered list, scan a
 * QR code once camera permission is granted, or open the bind screen for manual entry. It has no
 * presenter, and its binding routes all three buttons to onViewClicked.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;

public class DAOnlineTypeChooseActivity extends TitlebarBaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_online));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_online_type_choose;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.bt_add_online, R.id.btn_add_qr, R.id.btn_add_manual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_online:
                startActivity(DAOnlineDeviceListActivity.class);
                break;
            case R.id.btn_add_qr:
                // Scanning starts only from the permission success callback; scan_mode 2 here
                // differs from the 1 that DANewTypeChooseActivity sends, so the capture screen
                // receives a different value from each entry point.
                QvPermissionUtils.launchCamera(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Intent intent = new Intent(mContext, DACaptureActivity.class);
                        intent.putExtra("scan_mode", 2);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.btn_add_manual:
                // Unlike the list path, no device_add_info extra is sent, so the bind screen
                // receives only bind type 1.
                Intent intent = new Intent(mContext, DADeviceBindActivity.class);
                intent.putExtra("intent_device_bind_type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
