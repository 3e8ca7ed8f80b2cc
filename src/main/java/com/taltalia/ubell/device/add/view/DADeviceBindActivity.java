/*
 * Form where the user confirms a device's UID, password and name before the presenter binds it. An
 * "intent_device_bind_type" extra of 1 turns on bind mode, which shows the password row and lets
 * it be edited; any other value hides that row. The fields are filled from the shared
 * deviceAddInfo, refreshed by onNewIntent or by a QR scan from DACaptureActivity in return-only
 * mode. Confirm copies the fields back with fixed user values and calls the presenter, and success
 * opens MainTabActivity.
 */
package com.taltalia.ubell.device.add.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DADeviceBindContract;
import com.taltalia.ubell.device.add.model.DADeviceBindModel;
import com.taltalia.ubell.device.add.presenter.DADeviceBindPresenter;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.util.RtlUtils;

public class DADeviceBindActivity extends TitlebarBaseDeviceAddActivity<DADeviceBindContract.Presenter>
        implements DADeviceBindContract.View {

    /**
     * Written into every bind request as the username in place of any user input.
     */
    private static final String DEFAULT_USER = "adminapp";
    private static final String DEFAULT_DEVICE_NAME = "Taba1";

    @BindView(R.id.et_uid)
    EditText etUid;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_device_password)
    EditText etDevicePassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;

    private boolean bindMode = true;
    private boolean isShowPassword = false;

    /**
     * The UID field can be edited only when the info has no UID, and the QR icon is hidden in both
     * cases. The method reads bindMode, so initView must have run first.
     */
    private void initData() {
        if (TextUtils.isEmpty(deviceAddInfo.getUid())) {
            etUid.setEnabled(true);
            ivQr.setVisibility(View.GONE);
        } else {
            etUid.setEnabled(false);
            ivQr.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deviceAddInfo.getUid())) {
            etUid.setText(deviceAddInfo.getUid());
        }
        etDevicePassword.setEnabled(bindMode);
        if (!TextUtils.isEmpty(deviceAddInfo.getAuthCode())) {
            etDevicePassword.setText(deviceAddInfo.getAuthCode());
        }

        // The name is reset to the default on every call, including after onNewIntent.
        etDeviceName.setText(DEFAULT_DEVICE_NAME);

        RtlUtils.dealWithEdit(etDeviceName, etDevicePassword, etUid);
        // Puts the cursor after the default name so typing adds to it.
        etDeviceName.setSelection(etDeviceName.getText().length());
        etDeviceName.requestFocus();

        // The presenter receives the same info object that the form was filled from.
        getP().setQrInfo(deviceAddInfo);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra gives -1 and so turns bind mode off.
        // DACaptureActivity.startTargetActivity sends 1, which turns it on.
        int type = getIntent().getIntExtra("intent_device_bind_type", -1);
        bindMode = type == 1;
        setTitlebar(getString(R.string.key_device_add), bindMode);
        if (!bindMode) {
            setRightBackBtn();
        }

        tvPassword.setVisibility(bindMode ? View.VISIBLE : View.GONE);
        etDevicePassword.setVisibility(bindMode ? View.VISIBLE : View.GONE);
        ivShowPwd.setVisibility(bindMode ? View.VISIBLE : View.GONE);
        getP().setBindMode(bindMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result marked OK is treated as scanner text. The
        // scanner was started with no SCAN_MODE, so it returns the raw text.
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String scanResult = "";
            if (extras != null) {
                scanResult = extras.getString(DACaptureActivity.SCAN_RESULT);
            }

            LogUtil.i("scanResult: " + scanResult);
            DeviceHelper.dealWithQrInfo(scanResult, new DeviceHelper.QrInfoCallBack() {
                @Override
                public void findDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
                    etUid.setText(deviceAddInfo.getUid());
                    etDevicePassword.setText(deviceAddInfo.getAuthCode());
                    // Only the type is copied into the shared info here. The UID and password go
                    // into the fields and are read back on confirm.
                    DADeviceBindActivity.this.deviceAddInfo.setType(deviceAddInfo.getType());
                }

                @Override
                public void findDeviceShareInfo(DeviceShareInfo deviceShareInfo) {
                    etUid.setText(deviceShareInfo.getUid());
                    etDevicePassword.setText("");
                    deviceAddInfo.setType("");
                    getP().setQrInfo(null);
                }

                @Override
                public void noFind() {
                    showMessage(R.string.key_add_device_qr_error);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The info is replaced and the form refilled only when the new intent carries an info
        // extra.
        DeviceAddInfo deviceAddInfo = intent.getParcelableExtra("device_add_info");
        if (deviceAddInfo != null) {
            this.deviceAddInfo = deviceAddInfo;
            initData();
        }
    }

    @OnClick({R.id.iv_qr, R.id.iv_show_pwd, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_qr:
                // The scanner opens only after camera permission is granted, using request code 0.
                QvPermissionUtils.launchCamera(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Intent intent = new Intent(mContext, DACaptureActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });
                break;
            case R.id.iv_show_pwd:
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    etDevicePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big_selected);
                } else {
                    etDevicePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big);
                }
                // Keeps the cursor at the end after the transformation method is swapped.
                etDevicePassword.setSelection(etDevicePassword.getText().length());
                break;
            case R.id.bt_confirm:
                // The password field is read even in non-bind mode, where it is hidden but still
                // holds whatever initData filled in.
                deviceAddInfo.setAuthCode(etDevicePassword.getText().toString());
                deviceAddInfo.setUid(etUid.getText().toString());
                deviceAddInfo.setName(etDeviceName.getText().toString());
                deviceAddInfo.setUsername(DEFAULT_USER);
                // These fixed counts, 1 and 0, are sent with every bind request.
                deviceAddInfo.setUserCameraNum(1);
                deviceAddInfo.setUserCctvNum(0);
                getP().bindDevice(deviceAddInfo);
                break;
            default:
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void processLogic() {
        super.processLogic();
        // Makes sure deviceAddInfo is not null before initData reads it.
        deviceAddInfo = deviceAddInfo == null ? new DeviceAddInfo() : deviceAddInfo;
        initData();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void showBindSuccess() {
        showMessage(R.string.key_config_success);
        // After a successful bind, the main tab screen opens and this form closes.
        startActivity(MainTabActivity.class);
        finish();
    }

    @Override
    public DADeviceBindContract.Presenter createPresenter() {
        return new DADeviceBindPresenter(new DADeviceBindModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_device_bind;
    }

}
