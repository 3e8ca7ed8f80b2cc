/*
 * Runs the voice-configuration step of adding a device. processLogic gives the presenter the
 * device-add info and switches voice config on. The presenter then reports status codes, which are
 * built into status text, countdown numbers shown on the next button, or a target screen to open
 * on success. The music volume is watched through VolumeHelper, and a hint shows while the volume
 * is under half of its maximum. Back and the title bar's right button both open the cancel dialog.
 * onDestroy switches voice config off and unregisters the volume receiver.
 */
package com.taltalia.ubell.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.contract.DAVoiceSetContract;
import com.taltalia.ubell.device.add.model.DAVoiceSetModel;
import com.taltalia.ubell.device.add.presenter.DAVoiceSetPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.util.VolumeHelper;

public class DAVoiceSetActivity extends TitlebarBaseDeviceAddActivity<DAVoiceSetContract.Presenter> implements DAVoiceSetContract.View {

    @BindView(R.id.tv_volume_hint)
    TextView tvVolumeHint;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * Keeps status text across calls, so each report adds to the earlier ones until a call with
     * init set clears it.
     */
    private StringBuilder sbConfigInfo = new StringBuilder();
    private VolumeHelper volumeHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_voice_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_add_type_voice), false);
        setRightBackBtn();
        // The right title-bar button leaves through the cancel dialog instead of closing the
        // screen directly.
        mTitlebar.getRightImageButton().setOnClickListener(view -> showCancelAddDialog());
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {
        // The next button only asks the presenter to retry; its label is driven by countdown and
        // failure reports.
        getP().retry();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the cancel dialog rather than finishing the activity.
        showCancelAddDialog();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The device-add info must reach the presenter before voice config is switched on.
        getP().setDeviceAddInfo(deviceAddInfo);
        getP().voiceConfigSwitch(true);
    }

    @Override
    public void setListener() {
        super.setListener();
        // volumeHelper is created here and used unchecked in onDestroy.
        volumeHelper = new VolumeHelper(this);
        volumeHelper.setVolumeChangeListener(currentVolume -> {
            int maxVolume = volumeHelper.getMaxMusicVolume();
            LogUtil.i("onVolumeChanged current: " + currentVolume + "  max: " + maxVolume);
            // The hint shows while volume is below half of max: with max 15, a current of 7 gives
            // 14 < 15 and shows it, while 8 gives 16 and hides it. INVISIBLE keeps the hint's
            // layout space.
            tvVolumeHint.setVisibility(currentVolume * 2 < maxVolume ? View.VISIBLE : View.INVISIBLE);
        });
        // The same rule is applied once now, so the hint is correct before any change is reported.
        int currentVolume = volumeHelper.getCurrentMusicVolume();
        int maxVolume = volumeHelper.getMaxMusicVolume();
        LogUtil.i("currentVolume: " + currentVolume + "  maxVolume: " + maxVolume);
        tvVolumeHint.setVisibility(currentVolume * 2 < maxVolume ? View.VISIBLE : View.INVISIBLE);
        // The receiver is registered only after the listener and the initial state are in place.
        volumeHelper.registerReceiver();
    }

    @Override
    public DAVoiceSetContract.Presenter createPresenter() {
        return new DAVoiceSetPresenter(new DAVoiceSetModel(), this);
    }

    @Override
    public void showConfigStatus(boolean init, int configStatus) {
        if (init) {
            sbConfigInfo.delete(0, sbConfigInfo.length());
        }
        // Code 0 starts the text, code 1 adds a new line, and code 2 adds a failure note on the
        // same line and relabels the button to retry. Any other code leaves the text as it is but
        // still redraws it.
        switch (configStatus) {
            case 0:
                sbConfigInfo.append(getString(R.string.key_device_config_status_send_data));
                break;
            case 1:
                sbConfigInfo.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                break;
            case 2:
                sbConfigInfo.append("  ").append(getString(R.string.key_fail));
                btNext.setText(R.string.key_retry);
                break;
        }
        tvStatus.setText(sbConfigInfo.toString());
    }

    @Override
    public void showConfigSuccess(Class targetClacc) {
        // finish removes this step, so back from the next screen does not return here.
        startActivity(targetClacc);
        finish();
    }

    @Override
    public void showCountdownInfo(int currentTime) {
        // The countdown overwrites the button label until a failure sets it to retry.
        btNext.setText(String.valueOf(currentTime));
    }

    @Override
    protected void onDestroy() {
        // Voice config is switched off before the receiver is dropped and the base class tears
        // down.
        getP().voiceConfigSwitch(false);
        volumeHelper.unregisterReceiver();
        super.onDestroy();
    }
}
