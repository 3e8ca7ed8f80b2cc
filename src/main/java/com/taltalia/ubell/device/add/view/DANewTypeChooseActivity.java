/*
 * Entry screen for adding a device, offering two paths: scan a code for a new device once camera
 * permission is granted, or go to DAOnlineTypeChooseActivity for a device that is already online.
 * It has no presenter, and its clicks reach onViewClicked through its binding class.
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

public class DANewTypeChooseActivity extends TitlebarBaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_add));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_type_choose;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created, and nothing on this screen calls getP().
        return null;
    }

    @OnClick({R.id.bt_add_new, R.id.bt_add_online})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_new:
                // The capture screen opens only from the permission success callback; this path
                // passes scan_mode 1, whereas DAOnlineTypeChooseActivity passes 2 for its QR
                // button.
                QvPermissionUtils.launchCamera(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Intent intent = new Intent(mContext, DACaptureActivity.class);
                        intent.putExtra("scan_mode", 1);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.bt_add_online:
                startActivity(DAOnlineTypeChooseActivity.class);
                break;
            default:
                break;
        }
    }

}
