/*
 * Collects the Wi-Fi name and password a device should join, pre-fills them from the phone's
 * current Wi-Fi through DARouterInfoPresenter, and moves on to the setup screen that matches the
 * add type. processLogic hands the inherited deviceAddInfo to the presenter. For add type 0 it
 * then opens DMWifiListActivity for a result, and onActivityResult copies the chosen target name
 * back and queries the Wi-Fi again. The current network is also queried on resume and when window
 * focus returns, both through the shared click filter. showCurrentWifiInfo, showPasswordTooShort
 * and showWifiSet are the presenter's callbacks into this screen.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DARouterInfoContract;
import com.taltalia.ubell.device.add.model.DARouterInfoModel;
import com.taltalia.ubell.device.add.presenter.DARouterInfoPresenter;
import com.taltalia.ubell.device.manage.view.DMWifiListActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.util.RtlUtils;

public class DARouterInfoActivity extends TitlebarBaseDeviceAddActivity<DARouterInfoContract.Presenter> implements DARouterInfoContract.View {
    @BindView(R.id.et_wifi_name)
    EditText etWifiName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_password)
    ImageView ivShowPassword;
    @BindView(R.id.cb_save_password)
    CheckBox cbSavePassword;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    /**
     * Toggled by the eye icon; false means the password is masked.
     */
    private boolean isShowPassword = false;
    /**
     * onResume and onWindowFocusChanged both call getCurrentWifi, usually close together when the
     * screen returns; the query is skipped whenever filter() returns true.
     */
    private QvClickFilter filter = new QvClickFilter(500L);

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        setRightBackBtn();
        RtlUtils.dealWithEdit(etWifiName, etPassword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result is handled the same way whatever the requestCode. Null data closes this
        // screen, because for add type 0 the screen opened straight into the Wi-Fi list.
        if (data != null) {
            DeviceAddInfo deviceAddInfo = data.getParcelableExtra("device_add_info");
            if (deviceAddInfo != null) {
                // Only the target name is taken from the returned info; every other field of this
                // screen's deviceAddInfo is kept.
                this.deviceAddInfo.setTargetName(deviceAddInfo.getTargetName());
                getP().getCurrentWifiInfo();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCurrentWifi();
    }

    private void getCurrentWifi() {
        if (filter.filter()) {
            return;
        }
        getP().getCurrentWifiInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getCurrentWifi();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().setDeviceAddInfo(deviceAddInfo);
        // Add type 0 goes straight to the Wi-Fi picker; add type 1 waits for the user to tap the
        // switch icon.
        if (deviceAddInfo.getAddType() == 0) {
            switchWifi();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The initial state is set before the listener is attached, so loading the saved flag does
        // not echo back to the presenter.
        cbSavePassword.setChecked(getP().isAppIsSavePassword());
        cbSavePassword.setOnCheckedChangeListener((buttonView, isChecked) -> getP().setAppIsSavePassword(isChecked));
    }

    @OnClick({R.id.iv_wifi_switch, R.id.bt_next, R.id.iv_show_password, R.id.ll_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wifi_switch:
                switchWifi();
                break;
            case R.id.bt_next:
                // The raw, untrimmed text goes to the presenter, which decides between
                // showPasswordTooShort and showWifiSet.
                getP().setWifi(etWifiName.getText().toString(), etPassword.getText().toString());
                break;
            case R.id.iv_show_password:
                isShowPassword = !isShowPassword;
                // For example, the first tap sets isShowPassword to true, shows the pressed eye
                // icon and reveals the text; a second tap masks it again.
                int password_resource = isShowPassword ? R.drawable.btn_show_password_pre : R.drawable.btn_show_password;
                ivShowPassword.setImageResource(password_resource);
                etPassword.setTransformationMethod(isShowPassword ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the caret back at the end after the transformation change.
                etPassword.setSelection(etPassword.getText().toString().length());
                break;
            case R.id.ll_background:
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    @Override
    public DARouterInfoContract.Presenter createPresenter() {
        return new DARouterInfoPresenter(new DARouterInfoModel(), this);
    }

    @Override
    public void showCurrentWifiInfo(String wifiName, String password) {
        LogUtil.i("showCurrentWifiInfo");
        // An empty name clears the name field and focuses it for typing, and leaves the password
        // field as it is.
        if (TextUtils.isEmpty(wifiName)) {
            etWifiName.setText("");
            etWifiName.requestFocus();
            return;
        }

        // Compared before the name is overwritten. For example, if the field already shows
        // "HomeNet" and the presenter reports "HomeNet" with no password, the typed password is
        // kept and focus moves to it.
        boolean isSame = etWifiName.getText().toString().equals(wifiName);
        if (!TextUtils.isEmpty(wifiName)) {
            etWifiName.setText(wifiName);
        }
        if (TextUtils.isEmpty(password)) {
            if (!isSame) {
                etPassword.setText("");
            }
            etPassword.requestFocus();
        } else {
            if (!isSame) {
                etPassword.setEnabled(false);
                etPassword.setText(password);
                etPassword.setEnabled(true);
            }
            // With a stored password there is nothing left to type, so focus leaves the text
            // fields and the keyboard is hidden.
            llBackground.requestFocus();
            hideSoftInput();
        }

    }

    @Override
    public void showPasswordTooShort() {
        showMessage(R.string.key_password_too_short_hint);
    }

    @Override
    public void showWifiSet() {
        // Add type 0 goes to DAWifiSetActivity and 1 to DAVoiceSetActivity; any other value does
        // nothing.
        switch (deviceAddInfo.getAddType()) {
            case 0:
                startActivity(DAWifiSetActivity.class);
                break;
            case 1:
                startActivity(DAVoiceSetActivity.class);
                break;
            default:
                break;
        }
    }

    private void switchWifi() {
        switch (deviceAddInfo.getAddType()) {
            case 0:
                // switch_phone_wifi 2 plus the device info opens the list for a result, which
                // onActivityResult handles.
                Intent i = new Intent(mContext, DMWifiListActivity.class);
                i.putExtra("switch_phone_wifi", 2);
                i.putExtra("device_add_info", deviceAddInfo);
                startActivityForResult(i, 0);
                break;
            case 1:
                // On Android Q and later this opens the system Wi-Fi settings instead, and a
                // launch failure is only logged; the new network is picked up by onResume or
                // onWindowFocusChanged when the user returns.
                if (QvSystemUtil.IsAndroidQ()) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                } else {
                    // Older versions open the in-app list with switch_phone_wifi 1 and do not wait
                    // for a result; the network is read again on resume.
                    startActivity(DMWifiListActivity.class, new Interceptor() {
                        @Override
                        public Intent onInterceptor(Intent intent) {
                            return intent.putExtra("switch_phone_wifi", 1);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_router_info;
    }

}
