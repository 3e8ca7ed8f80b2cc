/*
 * Lets the user enter the password for a chosen Wi-Fi network and send it to a device, either
 * while a new device is being added or when an existing device's network is being changed. The
 * mode, the device uid and the network name come from the launching intent in processLogic, and
 * the Next button passes the password to the presenter. The presenter reports back through the
 * view callbacks: a countdown under a loading dialog while it waits, then success, failure,
 * timeout or an access-point connection hint. The loading dialog and the countdown helper are
 * shared by those callbacks, so each exit path tears both down before leaving.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.device.manage.contract.DMWifiSetContract;
import com.taltalia.ubell.device.manage.model.DMWifiSetModel;
import com.taltalia.ubell.device.manage.presenter.DMWifiSetPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.RtlUtils;
import com.taltalia.ubell.publico.widget.MyLoadingDialog;

public class DMWifiSetActivity extends TitlebarBaseActivity<DMWifiSetContract.Presenter> implements DMWifiSetContract.View {

    /**
     * Internal values for setMode; they are the reverse of the intent's own codes, where 1 means
     * add and 0 means modify, so processLogic maps one onto the other.
     */
    private static final int MODE_ADD_NEW = 0;
    private static final int MODE_MODIFY = 1;

    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.et_wifi_password)
    EditText etWifiPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;

    private boolean isShowPassword = false;
    private MyLoadingDialog loadingDialog;
    private QvCountDownUtil countDownUtil;
    private DeviceAddInfo deviceAddInfo;
    private String targetSsid;
    /**
     * Stays at its default 0, which is MODE_ADD_NEW, when the intent type is neither 0 nor 1,
     * because the switch in processLogic has no default branch.
     */
    private int setMode;
    private String uid;

    /**
     * Nulls the field after dismissing so that the next showMyLoading builds a fresh dialog
     * instead of reusing a dismissed one; safe to call when no dialog exists.
     */
    public void hideMyLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        setRightBackBtn();
    }

    @OnClick({R.id.btn_next, R.id.iv_show_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String pwd = etWifiPassword.getText().toString();
                // Add mode sends the add-flow bean, while modify mode looks the device up by uid
                // and sends that instead; both send the target SSID and the raw, untrimmed
                // password.
                switch (setMode) {
                    case MODE_ADD_NEW:
                        getP().setWifi(deviceAddInfo, targetSsid, pwd);
                        break;
                    case MODE_MODIFY:
                        Device device = DeviceList.getDevice(uid);
                        getP().modifyWifi(device, targetSsid, pwd);
                        break;
                }
                break;
            case R.id.iv_show_pwd:// 显示密码
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    etWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big_selected);
                } else {
                    etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big);
                }
                // Moves the caret back to the end of the text after the transformation method is
                // swapped, so typing continues where the user left off.
                etWifiPassword.setSelection(etWifiPassword.getText().length());
                break;
        }
    }

    @Override
    public DMWifiSetContract.Presenter createPresenter() {
        return new DMWifiSetPresenter(new DMWifiSetModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_wifi_set;
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // the intent type 1 means adding a new device, 0 means modifying
        int type = getIntent().getIntExtra("intent_wifi_set_type", 1);
        switch (type) {
            case 1:
                setMode = MODE_ADD_NEW;
                break;
            case 0:
                setMode = MODE_MODIFY;
                break;
        }

        // The uid in the add-flow bean takes precedence, and the plain uid extra is read only when
        // no bean was passed; modify mode relies on this uid to find the device.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        if (deviceAddInfo !=null) {
            uid = deviceAddInfo.getUid();
        } else {
            uid = getIntent().getStringExtra("intent_device_uid");
        }
        targetSsid = getIntent().getStringExtra("intent_target_wifi");
        tvWifiName.setText("\"" + targetSsid + "\"");

        //判断当前的系统语言，根据对应语言兼容性处理控件点位置
        RtlUtils.dealWithEdit(etWifiPassword);
    }

    @Override
    public void showConnectError() {
        // Without an add-flow bean the access-point name falls back to an empty string, so the
        // hint is shown with nothing appended.
        String apName = deviceAddInfo != null ? deviceAddInfo.getApName() : "";
        String msg = getString(R.string.key_device_ap_connect_hint) + apName;
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.key_confirm, (dialog, which) -> {
                    // Any failure to open the system Wi-Fi settings screen is only logged, and the
                    // dialog simply closes.
                    try {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS); //直接进入wifi设置页面
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                })
                .setNegativeButton(R.string.key_cancel, (dialog, which) -> {

                })
                .show();
    }

    @Override
    public void showCountDown(int time) {
        // Shows the loading dialog first, then replaces any running countdown so that two timers
        // never drive the same dialog at once.
        showMyLoading();
        if (countDownUtil != null) {
            countDownUtil.release();
        }
        countDownUtil = new QvCountDownUtil();
        countDownUtil.setTimeOut(time);
        countDownUtil.setListener(new QvCountDownUtil.Listener() {
            // When the timer runs out, the dialog is closed before the presenter is told, so its
            // timeout handling starts with no dialog on screen.
            @Override
            public void onComplete() {
                hideMyLoading();
                getP().timeout();
            }

            // The remaining count is appended to the waiting text, but only while the dialog
            // exists and is visible; ticks arriving after hideMyLoading are ignored.
            @Override
            public void onCount(int i) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.updateInfo(getString(R.string.key_device_add_wait_device_online) + i);
                }
            }
        });
        countDownUtil.start();
    }

    @Override
    public void showModifyWifiSuccess() {
        // After a network change the user is sent to the device's configuration screen for the
        // same uid, and this screen is closed.
        startActivity(new Intent(mContext, DMConfigActivity.class).putExtra("intent_device_uid", uid));
        finish();
    }

    /**
     * Builds the dialog only once, with its info line visible and back-press cancelling disabled,
     * so the user cannot dismiss it while the device is configured.
     */
    public void showMyLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingDialog(DMWifiSetActivity.this);
            loadingDialog.setInfoVisible(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void showSetWifiFail(boolean introduce, String msg) {
        hideMyLoading();
        if (countDownUtil != null) {
            countDownUtil.release();
        }
        showMessage(msg);
        // When the presenter asks for the introduction, the add-flow bean is handed to the product
        // introduction screen and this screen closes; otherwise the user stays here to try again.
        if (introduce) {
            startActivity(new Intent(mContext, DANewProduceIntroduceActivity.class).putExtra("device_add_info", deviceAddInfo));
            finish();
        }
    }

    @Override
    public void showSetWifiSuccess(Class<?> clazz) {
        hideMyLoading();
        if (countDownUtil != null) {
            countDownUtil.release();
        }
        // The presenter chooses which screen comes next, and the add-flow bean is passed along to
        // it.
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
        finish();
    }
}
