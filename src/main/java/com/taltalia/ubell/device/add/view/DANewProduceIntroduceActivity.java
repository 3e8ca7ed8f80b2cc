/*
 * Shows reset instructions for the chosen product type and starts connecting the phone to the
 * device's access point through the presenter. Continue first checks location services and Wi-Fi,
 * then asks for location permission, and only then calls connectDeviceAp with add type 0. The
 * presenter answers through the View callbacks. A failure to set or switch Wi-Fi opens the manual
 * DANewHandleWifiActivity, a successful Wi-Fi set opens DMWifiListActivity, and a successful
 * switch opens DARouterInfoActivity. QR scan results returned under request code 100 are passed to
 * the presenter as text.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DANewProduceIntroduceContract;
import com.taltalia.ubell.device.add.model.DANewProduceIntroduceModel;
import com.taltalia.ubell.device.add.presenter.DANewProduceIntroducePresenter;
import com.taltalia.ubell.device.manage.view.DMWifiListActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.util.Utils;
import com.taltalia.ubell.publico.widget.MyDialog;

public class DANewProduceIntroduceActivity extends TitlebarBaseDeviceAddActivity<DANewProduceIntroduceContract.Presenter> implements DANewProduceIntroduceContract.View {

    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.lv_device_reset)
    ImageView lvDeviceReset;
    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.tv_fail)
    TextView tvFail;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    private static final int REQUEST_CODE_QR = 100;        // 请求打开二维码扫描码
    /**
     * Passed with the system location settings intent, so that screen's result comes back under
     * request code 2.
     */
    private static final int REQUEST_CODE_LOCATION_OPEN_SETTING = 2;

    @Override
    public void initView(Bundle savedInstanceState) {
        mProgressDialogCancelAble = false;
        setTitlebar(getString(R.string.key_wifi_setup));
        setRightBackBtn();
        // A missing extra reads as 0, which shows the monitor instructions.
        int productType = getIntent().getIntExtra("product_type", 0);
        showOnDeviceTYPE(productType);
    }

    // product type 1 is the doorbell, every other value the monitor
    private void showOnDeviceTYPE(int productType) {
        switch (productType) {
            case 1:
                lvDeviceReset.setVisibility(View.VISIBLE);
                tvNote.setText(getResources().getString(R.string.key_device_reset_hint_doorbell));
                break;
            default:
                lvDeviceReset.setVisibility(View.GONE);
                tvNote.setText(getResources().getString(R.string.key_device_reset_hint_monitor));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_QR && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult;
            // When the result has no extras, an empty string is passed on to the presenter. Only a
            // bundle without a "result" entry gives null, which shows the QR error instead.
            if (bundle != null) {
                scanResult = bundle.getString("result");
            } else {
                scanResult = "";
            }
            LogUtil.i("scanResult: " + scanResult);
            if (scanResult == null) {
                showMessage(R.string.key_add_device_qr_error);
                return;
            }
            getP().setQrCodeInfo(scanResult);
        }
    }

    @OnClick({R.id.bt_continue, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_continue:
                // When checkLocation returns false it has already shown a prompt, so the user must
                // tap Continue again after changing the setting.
                if (!checkLocation()) return;
                QvPermissionUtils.location(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // The add type is set only after permission is granted, so a denied
                        // request leaves deviceAddInfo unchanged.
                        deviceAddInfo.setAddType(0);
                        getP().connectDeviceAp(deviceAddInfo);
                    }
                });
                break;
            case R.id.bt_confirm:
                finish();
                break;
        }
    }

    private boolean checkLocation() {
        // 检查是否打开定位功能
        if (!QvWifiUtil.CheckLocationService()) {
            // With Google Play services present, the system location request is shown; otherwise a
            // dialog offers to open the location settings screen.
            if (QvWifiUtil.isGooglePlayServiceAvailable(this)) {
                QvWifiUtil.DisplayLocationSettingsRequest(this);
            } else {
                MyDialog locationDialog = new MyDialog(this);
                locationDialog.setMessage(R.string.key_device_add_open_location);
                locationDialog.setPositiveClickListener(R.string.key_confirm, () -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_LOCATION_OPEN_SETTING);
                });
                locationDialog.setNegativeClickListener(R.string.key_cancel, locationDialog::dismiss);
                locationDialog.show();
            }
            // Returns false even after showing a prompt, because the service was still off when it
            // was checked.
            return false;
        }

        // Turning Wi-Fi on is tried only when it is not available; the hint appears only when that
        // attempt also reports failure.
        if (!Utils.isWifiAvailable(this) && !Utils.toggleWiFi(DANewProduceIntroduceActivity.this, true)) {
            showMessage(R.string.key_handle_wifi_hint1);
            return false;
        }
        return true;
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // A config default of 20 replaces the reset instructions with an offline state: the note
        // and Continue are hidden, and the confirm button, which just closes this screen, is
        // shown.
        if (20 == deviceAddInfo.getDeviceConfigInfo().getConfigDefault()) {
            tvNote.setVisibility(View.INVISIBLE);
            btContinue.setVisibility(View.INVISIBLE);
            lvDeviceReset.setVisibility(View.VISIBLE);
            lvDeviceReset.setImageResource(R.drawable.device_add_status_offline);
            tvFail.setVisibility(View.VISIBLE);
            btConfirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showQrCodeError() {
        showMessage(R.string.key_add_device_qr_error);
    }

    @Override
    public void showSetWifiFail() {
        // Setting and switching Wi-Fi fail the same way, both sending the user to the manual Wi-Fi
        // screen.
        startActivity(DANewHandleWifiActivity.class);
    }

    @Override
    public void showSetWifiSuccess(DeviceAddInfo addInfo) {
        // The addInfo argument is not forwarded; the Wi-Fi list receives only a set type of 1.
        startActivity(DMWifiListActivity.class, intent -> intent.putExtra("intent_wifi_set_type", 1));
    }

    @Override
    public void showSwitchWifiFail() {
        startActivity(DANewHandleWifiActivity.class);
    }

    @Override
    public void showSwitchWifiSuccess() {
        startActivity(DARouterInfoActivity.class);
    }


    @Override
    public DANewProduceIntroduceContract.Presenter createPresenter() {
        // Each screen instance gets a new presenter and a new model, with this activity as the
        // view the presenter reports back to.
        return new DANewProduceIntroducePresenter(new DANewProduceIntroduceModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_new_produce_introduce;
    }
}
