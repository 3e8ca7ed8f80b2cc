/*
 * Shows the device's current and latest firmware versions and drives a firmware upgrade through
 * the presenter, which reports back through the show methods. processLogic asks the presenter to
 * query device info, and showDeviceVersion refreshes both labels from the device object. Tapping
 * upgrade calls checkUpgrade. showUpgradeHint asks for confirmation and only then starts upgrade.
 * Progress arrives through showUpgradeProcess, and a run ends in showUpgradeSuccess or
 * showUpgradeFail. The screen is kept on from the confirmation until either end result.
 */
package com.taltalia.ubell.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DMUpgradeContract;
import com.taltalia.ubell.device.manage.model.DMUpgradeModel;
import com.taltalia.ubell.device.manage.presenter.DMUpgradePresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.widget.MyDialog;
import com.taltalia.ubell.publico.widget.MyHorizontalProgressBar;

public class DMUpgradeActivity extends TitlebarBaseDeviceActivity<DMUpgradeContract.Presenter> implements DMUpgradeContract.View {

    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    @BindView(R.id.tv_latest_version)
    TextView tvLatestVersion;

    /**
     * Created once in initView and reused; it opens on the first progress update and is dismissed
     * on success or failure.
     */
    private MyHorizontalProgressBar myHorizontalProgressBar;


    @Override
    public void initView(Bundle bundle) {
        setTitlebar(getString(R.string.key_firmware_version));
        myHorizontalProgressBar = new MyHorizontalProgressBar(this);
        // Not cancelable, so the user cannot close it mid-upgrade; with a max of 100, a progress
        // value of 45 fills 45 of 100.
        myHorizontalProgressBar.setMyCancelable(false)
                .setMax(100)
                .setTitle(getString(R.string.key_upgrade_progress) + "...");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_upgrade;
    }

    @OnClick(R.id.bt_upgrade)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_upgrade:
                getP().checkUpgrade();
                break;
            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryDeviceInfo(device);
        // Shows the version already cached on the device right away, so the label is not blank
        // before the query result arrives.
        if (device.getCurrentVersion() != null) {
            tvCurrentVersion.setText(device.getCurrentVersion());
        }
    }

    @Override
    public void showDeviceVersion() {
        if (device.getCurrentVersion() != null) {
            tvCurrentVersion.setText(device.getCurrentVersion());
        }
        // With no known latest version the current one is shown, so both labels read the same.
        if (device.getLatestVersion() != null) {
            tvLatestVersion.setText(device.getLatestVersion());
        } else {
            tvLatestVersion.setText(device.getCurrentVersion());
        }
    }

    @Override
    public void showUpgradeFail() {
        // Checked because the dialog only opens once showUpgradeProcess has run.
        if (myHorizontalProgressBar.isShowing()) {
            myHorizontalProgressBar.dismiss();
        }
        // Clears the keep-screen-on flag set when the user confirmed the upgrade.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MyDialog dialog = new MyDialog(this);
        dialog.setMessage(getString(R.string.key_upgrade_fail_hint));
        // The user must tap the button to close the failure message.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveClickListener(getString(R.string.yes),()->{
            dialog.dismiss();
        });
        dialog.show();

    }

    @Override
    public void showUpgradeHint() {
        MyDialog dialog = new MyDialog(this);
        dialog.setMessage(getString(R.string.key_upgrade_info));
        dialog.setPositiveClickListener(getString(R.string.yes),() -> {
            dialog.dismiss();
            // Keeps the display awake for the whole upgrade; showUpgradeSuccess and
            // showUpgradeFail both clear this flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getP().upgrade();
        });
        dialog.setNegativeClickListener(getString(R.string.no),()-> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void showUpgradeProcess(int progress) {
        // The first progress update opens the dialog; later ones only move the bar.
        if (!myHorizontalProgressBar.isShowing()) {
            myHorizontalProgressBar.show();
        }
        myHorizontalProgressBar.setCurrentProgress(progress);
    }

    @Override
    public void showUpgradeSuccess() {
        if (myHorizontalProgressBar.isShowing()) {
            myHorizontalProgressBar.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyDialog dialog = new MyDialog(this);
        dialog.setMessage(getString(R.string.key_upgrade_success_restart_hint));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveClickListener(getString(R.string.yes),() -> {
            dialog.dismiss();
            // Leaves the screen only after the user acknowledges the success message.
            getActivity().finish();
        });
        dialog.show();
    }

    @Override
    public DMUpgradeContract.Presenter createPresenter() {
        return new DMUpgradePresenter(new DMUpgradeModel(), this);
    }
}
