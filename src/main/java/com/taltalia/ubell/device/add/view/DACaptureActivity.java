/*
 * Runs the camera QR scanner and routes each decoded string by the SCAN_MODE extra. Modes 1 and 2
 * parse the text with DeviceHelper.dealWithQrInfo: a device add code opens the next add screen,
 * and a share code goes to DeviceShareManager. Any other mode returns the raw text to the caller
 * with RESULT_OK. After a failed or rejected scan the preview restarts so the user can scan again.
 * queryDeviceState checks whether a device is online while a loading dialog shows, then either
 * asks to bind it or opens the intro screen.
 */
package com.taltalia.ubell.device.add.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.ScannerConfig;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.DeviceShareManager;
import com.taltalia.ubell.publico.util.FontHelper;
import com.taltalia.ubell.publico.widget.MyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DACaptureActivity extends CaptureActivity {

    public final static String SCAN_MODE = "scan_mode";
    public final static int SCAN_MODE_DEFAULT = 0;       // 默认行为只管二维码扫描成功，将二维码中的数据返回给调用者
    public final static int SCAN_MODE_NEW_DEVICE_ADD = 1; // 新设备添加
    public final static int SCAN_MODE_ONLINE_DEVICE_ADD = 2; // 在线设备添加
    public final static String SCAN_RESULT = "result";

    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Read once from the intent in onCreate; it is 0, the default return-only mode, when the extra
     * is absent.
     */
    private int mode;
    private Unbinder unbinder;
    private ProgressDialog mProgressDialog;
    /**
     * Set in onPause and cleared in onResume; queryDeviceState drops status results that arrive
     * while it is true.
     */
    private boolean isPausing = false;

    static {
        // These are static settings on ScannerConfig, so turning on vibration and beep on decode
        // holds for the whole process.
        ScannerConfig.IS_VIBRATE = true;
        ScannerConfig.IS_PLAY_BEEP = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_da_capture;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);

        int intExtra = getIntent().getIntExtra(SCAN_MODE, 0);
        mode = intExtra;
        // The manual entry icon shows only for value 1, the new device add mode; it stays
        // INVISIBLE, still taking its space, otherwise.
        ivEdit.setVisibility(intExtra != 1 ? View.INVISIBLE : View.VISIBLE);
        // Moves the title bar to the end of its parent's child order so it is drawn above its
        // sibling views.
        rlTitle.bringToFront();
    }

    @Override
    protected void onDecode(String barCodeResult) {
        LogUtil.i("onDecode: " + barCodeResult);
        // An empty decode shows a toast and restarts scanning after 1000 ms instead of being
        // routed.
        if (barCodeResult.equals("")) {
            QvToastUtil.showS(R.string.key_scan_fail);
            restartPreviewAfterDelay(1000);
            return;
        }

        switch (mode) {
            // Value 1 is SCAN_MODE_NEW_DEVICE_ADD; an unrecognised code here opens a dialog rather
            // than retrying at once.
            case 1:
                DeviceHelper.dealWithQrInfo(barCodeResult, new DeviceHelper.QrInfoCallBack() {
                    @Override
                    public void findDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
                        // startTargetActivity also finishes the scanner, so back does not return
                        // here.
                        startTargetActivity(DANewProduceIntroduceActivity.class, deviceAddInfo);
                    }

                    @Override
                    public void findDeviceShareInfo(DeviceShareInfo deviceShareInfo) {
                        DeviceShareManager.getInstance().dealWithDeviceShareInfo(DACaptureActivity.this, deviceShareInfo);
                        finish();
                    }

                    @Override
                    public void noFind() {
                        showNotDeviceDialog();
                    }
                });
                break;
            // Value 2 is SCAN_MODE_ONLINE_DEVICE_ADD: a device code goes to the bind screen, and
            // an unrecognised code only shows a toast and retries after 1 second.
            case 2:
                DeviceHelper.dealWithQrInfo(barCodeResult, new DeviceHelper.QrInfoCallBack() {
                    @Override
                    public void findDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
                        startTargetActivity(DADeviceBindActivity.class, deviceAddInfo);
                    }

                    @Override
                    public void findDeviceShareInfo(DeviceShareInfo deviceShareInfo) {
                        DeviceShareManager.getInstance().dealWithDeviceShareInfo(DACaptureActivity.this, deviceShareInfo);
                        finish();
                    }

                    @Override
                    public void noFind() {
                        QvToastUtil.showS(R.string.key_scan_fail);
                        restartPreviewAfterDelay(1000);
                    }
                });
                break;
            // This covers SCAN_MODE_DEFAULT and any unknown mode value: the text is returned under
            // SCAN_RESULT and the scanner closes.
            default:
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(SCAN_RESULT, barCodeResult);
                resultIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;
        }

    }

    /**
     * Both confirm and cancel restart the preview with no delay, so scanning resumes once the
     * dialog is gone.
     */
    private void showNotDeviceDialog() {
        final MyDialog dialog = new MyDialog(this);

        dialog.setTitle(getString(R.string.key_add_device_qr_error));
        dialog.setMessage(getString(R.string.key_add_device_qr_error_prompt));

        dialog.setPositiveClickListener(getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            restartPreviewAfterDelay(0);
        });
        dialog.setOnCancelListener(dialog1 -> restartPreviewAfterDelay(0));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is skipped, and the field is nulled so a repeat call does not unbind
        // twice.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through FontHelper before the activity attaches to it.
        super.attachBaseContext(FontHelper.ProcessActivity(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPausing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPausing = false;
    }

    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // The scanner finishes after opening manual entry, so manual entry replaces it in
                // the back stack.
                startActivity(new Intent(this, DAManualActivity.class));
                finish();
                break;
            default:
        }
    }

    /**
     * Shows the loading dialog, then gets the device status and handles it on the main thread. A
     * status above 0 (for example 1) opens the online dialog, and 0 or below opens the intro
     * screen. On error the dialog is hidden and the preview restarts after 1000 ms.
     */
    protected void queryDeviceState(final DeviceAddInfo deviceAddInfo) {
        showLoading();
        DeviceHelper.getInstance().getDeviceStatus(deviceAddInfo.getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        LogUtil.printStackTrace(e);
                        LogUtil.i("出现错误: " + e.getMessage());
                        restartPreviewAfterDelay(1000);
                    }

                    @Override
                    public void onNext(Integer status) {
                        // An early return here skips hideLoading as well as the navigation.
                        if (isPausing) {
                            return;
                        }
                        hideLoading();
                        if (status > 0) {
                            showDeviceOnlineDialog(deviceAddInfo);
                        } else {
                            startTargetActivity(DANewProduceIntroduceActivity.class, deviceAddInfo);
                        }
                    }
                });
    }

    /**
     * Confirm goes to the bind screen, which finishes the scanner. Cancel, or dismissing with
     * back, restarts the preview at once.
     */
    protected void showDeviceOnlineDialog(final DeviceAddInfo deviceAddInfo) {
        final MyDialog dialog = new MyDialog(this);

        dialog.setPositiveClickListener(getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            startTargetActivity(DADeviceBindActivity.class, deviceAddInfo);
        });
        dialog.setNegativeClickListener(getString(R.string.key_cancel), () -> {
            dialog.dismiss();
            restartPreviewAfterDelay(0);
        });
        dialog.setOnCancelListener(dialog1 -> restartPreviewAfterDelay(0));
        dialog.show();
    }

    /**
     * The dialog is created once and reused. It can be dismissed with back but not by touching
     * outside it.
     */
    private void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    public void showLoading() {
        initProgressDialog();
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // Set after show because ProgressDialog installs its own layout when it is first
            // shown, which would replace a layout set earlier.
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Passes the info under "device_add_info" together with bind type 1, which
     * DADeviceBindActivity reads as bind mode. The scanner then finishes.
     */
    protected void startTargetActivity(Class<?> clazz, DeviceAddInfo deviceAddInfo) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        intent.putExtra("intent_device_bind_type", 1);// 设置为新设备添加模式
        startActivity(intent);
        finish();
    }

}
