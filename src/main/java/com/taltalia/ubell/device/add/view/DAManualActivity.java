/*
 * Collects a device UID and an auth code typed by the user and checks that neither is empty. It
 * then starts DANewProduceIntroduceActivity, passing both values in a DeviceAddInfo extra under
 * the key "device_add_info". The screen has no presenter, and its two text fields are filled by
 * DAManualActivity_ViewBinding.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;

public class DAManualActivity extends TitlebarBaseActivity {
    @BindView(R.id.et_uid)
    EditText etUid;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_manual_add));
        // Puts the cursor in the UID field, the first value that is checked.
        etUid.requestFocus();
    }

    /**
     * Stops at the first empty field: with both fields empty, only the UID hint is shown.
     * TextUtils.isEmpty checks only the length, so input made only of spaces passes.
     */
    @OnClick(R.id.bt_confirm)
    public void onViewClicked() {
        String uid = etUid.getText().toString();
        String authCode = etAuthCode.getText().toString();

        if (TextUtils.isEmpty(uid)) {
            showMessage(R.string.key_uid_empty_hint);
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            showMessage(R.string.key_auth_code_empty_hint);
            return;
        }

        // A fresh DeviceAddInfo carries only the UID and auth code; any other fields keep their
        // defaults.
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setUid(uid);
        deviceAddInfo.setAuthCode(authCode);
        Intent intent = new Intent(mContext, DANewProduceIntroduceActivity.class);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_manual;
    }

}
