/*
 * Runs the Wi-Fi configuration step of adding a device. processLogic hands the device-add info to
 * the presenter and calls configStart. The presenter calls back with progress codes, which are
 * built into status text, countdown numbers for the next button, and a class to open on success. A
 * network error swaps this screen for DANewHandleWifiActivity, and a permission failure shows a
 * dialog that can open the system write-settings page. Back and the right title-bar button both
 * ask to cancel, and onDestroy calls configStop.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.contract.DAWifiSetContract;
import com.taltalia.ubell.device.add.model.DAWifiSetModel;
import com.taltalia.ubell.device.add.presenter.DAWifiSetPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;

public class DAWifiSetActivity extends TitlebarBaseDeviceAddActivity<DAWifiSetContract.Presenter> implements DAWifiSetContract.View {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;

    /**
     * Status lines build up across calls until a call with init set clears them.
     */
    private StringBuilder sbConfigInfo = new StringBuilder();

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_wifi_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup), false);
        setRightBackBtn();
        // The right title-bar button opens the cancel dialog instead of closing.
        mTitlebar.getRightImageButton().setOnClickListener(view -> showCancelAddDialog());
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {
        // Tapping next only triggers a presenter retry.
        getP().retry();
    }

    @Override
    public void onBackPressed() {
        showCancelAddDialog();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().setDeviceAddInfo(deviceAddInfo);
        // The presenter needs the device-add info before configStart runs.
        getP().configStart();
    }

    @Override
    public DAWifiSetContract.Presenter createPresenter() {
        return new DAWifiSetPresenter(new DAWifiSetModel(), this);
    }

    @Override
    public void showConfigStatus(boolean init, int configStatus) {
        if (init) {
            sbConfigInfo.delete(0, sbConfigInfo.length());
        }
        // Code 1 starts the text with no leading newline, and codes 2 and 3 each add a line. Code
        // -1 adds a failure note on the current line and offers retry, while -2 offers retry
        // without changing the text. Unknown codes just redraw the existing text.
        switch (configStatus) {
            case 1:
                sbConfigInfo.append(getString(R.string.key_device_config_status_connect));
                break;
            case 2:
                sbConfigInfo.append("\n").append(getString(R.string.key_device_config_status_send_data));
                break;
            case 3:
                sbConfigInfo.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                break;
            case -1:
                sbConfigInfo.append("  ").append(getString(R.string.key_fail));
                resetNext();
                break;
            case -2:
                resetNext();
                break;
        }
        tvStatus.setText(sbConfigInfo.toString());
    }

    private void resetNext() {
        // Replaces any countdown number on the button with the retry label.
        btNext.setText(R.string.key_retry);
    }

    @Override
    public void showConfigSuccess(Class targetClacc) {
        startActivity(targetClacc);
        // finish drops this step from the back stack once the device is configured.
        finish();
    }

    @Override
    public void showCountdownInfo(int currentTime) {
        btNext.setText(String.valueOf(currentTime));
    }

    @Override
    public void showNetworkError() {
        // Starting and finishing are posted to the main thread whichever thread the presenter
        // reports from.
        runOnUiThread(() -> {
            // Opens the manual Wi-Fi screen with a true flag under intent_handle_wifi_and_back,
            // then closes this one.
            startActivity(DANewHandleWifiActivity.class, intent ->
                    intent.putExtra("intent_handle_wifi_and_back", true));
            finish();
        });
    }

    @Override
    public void showNoPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.key_permission_title_permission_fail)
                .setMessage(R.string.key_permission_message_permission_fail)
                .setPositiveButton(R.string.key_setting, (dialog, which) -> {
                    try {
                        // The write-settings screen action exists only from API 23, so on older
                        // devices the button does nothing. The catch logs the error if no activity
                        // can handle the intent.
                        if (Build.VERSION.SDK_INT >= 23) {
                            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                })
                .setNegativeButton(R.string.key_cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void showOrHideNetError(boolean isShow) {
        // INVISIBLE hides the error but keeps its space, so the layout does not shift.
        tvNetError.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // configStop runs while the presenter is still reachable, before base teardown.
        getP().configStop();
        super.onDestroy();
    }
}
