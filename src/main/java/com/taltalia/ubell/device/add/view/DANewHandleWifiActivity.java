/*
 * Guides the user to join the device's own Wi-Fi access point by hand, using the deviceAddInfo
 * inherited from TitlebarBaseDeviceAddActivity. processLogic fills in the AP name and a password
 * hint, and the copy icon puts the UID on the clipboard. The Next button compares the phone's
 * current Wi-Fi name with the UID. On a match, it stores that name as the AP name and opens
 * DAWifiSetActivity or DARouterInfoActivity, depending on the "intent_handle_wifi_and_back" extra.
 * On a mismatch, it shows a Snackbar whose action opens the system Wi-Fi settings.
 */
package com.taltalia.ubell.device.add.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.util.SnackBarUtil;
import com.taltalia.ubell.publico.util.Utils;

public class DANewHandleWifiActivity extends TitlebarBaseDeviceAddActivity{
    @BindView(R.id.tv_hint_password)
    TextView tvHintPassword;
    @BindView(R.id.tv_setup_two)
    TextView apName;


    @Override
    public void initView(final Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        setRightBackBtn();
    }

    @OnClick({R.id.bt_next, R.id.iv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                checkWifi();
                break;
            case R.id.iv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Copies the whole UID, not just the four-character suffix shown as the
                    // password.
                    cmb.setPrimaryClip(ClipData.newPlainText("label", deviceAddInfo.getUid()));
                    showSnackBar(R.string.key_copied);
                }
                break;
        }
    }

    /**
     * Wi-Fi availability is only logged here; the branch below depends solely on DeviceHelper's
     * UID and Wi-Fi-name check.
     */
    private void checkWifi() {
        //判断wifi是否开启
        LogUtil.i("WifiAvailable: " + Utils.isWifiAvailable(this));
        //判断当前手机接入的wifi与设备名称是否一致
        String wifiName = QvNetUtil.getCurrentWifiName(this);

        LogUtil.i("Wifi Name: " + wifiName + "device Ap Name: " + deviceAddInfo.getApName());

        boolean isMyDevice = DeviceHelper.getInstance().isMyDevice(deviceAddInfo.getUid(), wifiName);
        if (isMyDevice) {

            // The matched Wi-Fi name replaces any AP name set earlier, so the next screen sees the
            // network the phone is actually on.
            deviceAddInfo.setApName(wifiName);
            startActivity(getIntent().getBooleanExtra("intent_handle_wifi_and_back", false) ?
                    DAWifiSetActivity.class : DARouterInfoActivity.class);
        } else {
            // The hint ends with the UID's last four characters; for example, UID "AB001234"
            // appends "1234". This relies on the UID being at least four characters long, which
            // processLogic checks.
            Snackbar snackbar = SnackBarUtil.getNewInstance(mTitlebar, getString(R.string.key_handle_wifi_hint2) + " "
                    + deviceAddInfo.getUid().substring(deviceAddInfo.getUid().length() - 4, deviceAddInfo.getUid().length()), Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.key_open, view -> {
                // Opening Wi-Fi settings can fail when no activity handles the intent; the
                // exception is only logged and the Snackbar closes as usual.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.titleText));
            snackbar.show();
        }

    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Closes the screen when there is no device info, or when the UID is shorter than the four
        // characters the suffix below needs.
        if (deviceAddInfo == null || deviceAddInfo.getUid().length() < 4) {
            finish();
            return;
        }
        String routerPassword = getString(R.string.key_password) + " : " + deviceAddInfo.getUid();
        // The last four characters of the label string are the last four of the UID, because the
        // UID comes last and holds at least four characters. For example, the label "Password"
        // with UID "XY001234" gives "Password : XY001234" and password "1234".
        String password = routerPassword.substring(routerPassword.length() - 4);
        String apName = deviceAddInfo.getApName();

        if (TextUtils.isEmpty(apName)) {
            apName = "******" + password;
        }
        this.apName.setText(apName);
        tvHintPassword.setText(routerPassword);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_new_handle_wifi;
    }

}
