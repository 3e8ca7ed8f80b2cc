/*
 * Shows the settings screen for one device and sends user actions to the presenter built in
 * createPresenter, which calls back through the show and showOrHide methods to update switches,
 * labels and row visibility. initView creates the two bottom pickers. processLogic fills them from
 * the device's talk mode and fps and then hands the device to the presenter. setListener routes
 * picker selections back to the presenter. Device-change events trigger a refresh only when the
 * event uid matches this device's cid. Deleting passes through a presenter check and a confirm
 * dialog, and on success the app returns to the main tab screen.
 */
package com.taltalia.ubell.device.manage.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.device.manage.contract.DMConfigContract;
import com.taltalia.ubell.device.manage.model.DMConfigModel;
import com.taltalia.ubell.device.manage.presenter.DMConfigPresenter;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.ubell.publico.util.MyMarqueeTextView;
import com.taltalia.ubell.publico.widget.MyBottomDialog;
import com.taltalia.ubell.publico.widget.MyDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the View side of DMConfigContract; every device-facing decision is left to the
 * presenter.
 */
public class DMConfigActivity extends TitlebarBaseDeviceActivity<DMConfigContract.Presenter> implements DMConfigContract.View {

    @BindView(R.id.tv_qr_code_settings)
    TextView tvQrCodeSettings;
    @BindView(R.id.tv_select_thumb)
    TextView tvSelectThumb;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_modify_unlock_password)
    TextView tvModifyUnlockPassword;
    @BindView(R.id.tv_config_wifi)
    TextView tvConfigWifi;
    @BindView(R.id.tv_modify_password)
    TextView tvModifyPassword;
    @BindView(R.id.iv_ring_alert)
    ImageView ivRingAlert;
    @BindView(R.id.iv_pin_to_unlock)
    ImageView ivPinToUnlock;
    @BindView(R.id.iv_move_alert)
    ImageView ivMoveAlert;
    @BindView(R.id.iv_zone_alert)
    ImageView ivZoneAlert;
    @BindView(R.id.tv_voice_model)
    MyMarqueeTextView tvVoiceModel;
    @BindView(R.id.tv_bit_str_cur)
    MyMarqueeTextView tvBitStrCur;
    @BindView(R.id.bt_del_device)
    Button btDelDevice;
    @BindView(R.id.bt_syn_time)
    Button btSynTime;
    @BindView(R.id.ll_ring_alert)
    LinearLayout llRingAlert;
    @BindView(R.id.ll_pin_to_unlock)
    LinearLayout llPinToUnlock;
    @BindView(R.id.ll_fps)
    LinearLayout llFps;
    @BindView(R.id.ll_select_voice_model)
    LinearLayout llSelectVoiceModel;
    @BindView(R.id.ll_upgrade)
    LinearLayout llUpgrade;
    @BindView(R.id.ll_zone_alert)
    LinearLayout llZoneAlert;
    @BindView(R.id.ll_move_alert)
    LinearLayout llMoveAlert;
    @BindView(R.id.iv_upgrade_icon)
    ImageView ivUpgradeIcon;

    /**
     * Labels for the talk mode picker: index 0 is hold-to-talk, index 1 is full duplex. Stays null
     * until processLogic runs with a device, so showTalkMode would fail if called before then.
     */
    private String[] talkModeRes;
    /**
     * Three fps labels indexed by the fps value: 0 is high, 1 is low, 2 is picture.
     */
    private String[] previewModeRes;

    /**
     * Both pickers are created in initView, and processLogic and setListener use them afterwards.
     */
    private MyBottomDialog bottomDialogTalkMode;
    private MyBottomDialog bottomDialogPreviewMode;

    /**
     * Returning true opts this screen into the event bus, which onDeviceChangeMessage depends on.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_setting));

        // Only the titles are set here; the option lists need the device, so they are filled later
        // in processLogic.
        bottomDialogTalkMode = new MyBottomDialog(this);
        bottomDialogTalkMode.setTitleInfo(getString(R.string.key_intercom_way));
        bottomDialogPreviewMode = new MyBottomDialog(this);
        bottomDialogPreviewMode.setTitleInfo(getString(R.string.key_video_fps));
    }

    /**
     * Runs on the main thread, so the presenter's refresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent messageDeviceChangeEvent) {
        LogUtil.i("onDeviceChangeMessage");
        // Events for other devices are ignored; the match compares the event uid with this
        // device's cid.
        if (device.getCid().equals(messageDeviceChangeEvent.getUid())) {
            getP().updateDeviceInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no device the screen closes, and the return keeps the presenter's onResume from
        // running.
        if (device == null) {
            finish();
            return;
        }
        getP().onResume();
    }

    @OnClick({R.id.tv_qr_code_settings, R.id.tv_select_thumb, R.id.tv_device_name, R.id.tv_modify_unlock_password, R.id.tv_config_wifi, R.id.tv_modify_password, R.id.ll_ring_alert, R.id.ll_pin_to_unlock, R.id.bt_del_device, R.id.ll_select_voice_model, R.id.ll_upgrade, R.id.ll_zone_alert, R.id.ll_move_alert, R.id.bt_syn_time, R.id.ll_fps})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qr_code_settings:
                // Only the QR code and thumbnail screens get the uid explicitly, under the extra
                // key "intent_device_uid".
                Intent intent_qr = new Intent(mContext, DeviceUnlockQrCodeActivity.class);
                intent_qr.putExtra("intent_device_uid", uid);
                startActivity(intent_qr);
                break;
            case R.id.tv_select_thumb:
                Intent intent_thumb = new Intent(mContext, DeviceThumbnailSettingActivity.class);
                intent_thumb.putExtra("intent_device_uid", uid);
                startActivity(intent_thumb);
                break;
            case R.id.tv_device_name:
                startActivity(DMDeviceInfoEditActivity.class);
                break;
            case R.id.tv_modify_unlock_password:
                // Modify type 1 opens the password screen in unlock-password mode.
                startActivity(DMPasswordModifyActivity.class, intent -> intent.putExtra("intent_modify_type", 1));
                break;
            case R.id.tv_config_wifi:
                // Wi-Fi reconfiguration reuses the add-device flow, passing the cid as uid and the
                // default out auth code as the auth code.
                DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
                deviceAddInfo.setUid(device.getCid());
                deviceAddInfo.setAuthCode(device.getDefaultOutAuthcode());
                Intent intent_wifi = new Intent(mContext, DANewProduceIntroduceActivity.class);
                intent_wifi.putExtra("device_add_info", deviceAddInfo);
                startActivity(intent_wifi);
                break;
            case R.id.tv_modify_password:
                // Type 3 is chosen while the current auth code still equals the default one,
                // otherwise type 0. For example, default "a1" with current "a1" gives 3, and
                // current "b2" gives 0.
                startActivity(DMPasswordModifyActivity.class, intent -> {
                    LogUtil.i(device.getAuthCode() + "       " + device.getDefaultOutAuthcode());
                    if (device.getDefaultOutAuthcode().equals(device.getAuthCode())) {
                        intent.putExtra("intent_modify_type", 3);
                    } else {
                        intent.putExtra("intent_modify_type", 0);
                    }
                });
                break;
            case R.id.ll_ring_alert:
                // The switch icons here do not flip locally; they change only when the presenter
                // calls the matching show...State method.
                getP().ringAlertSwitch();
                break;
            case R.id.ll_pin_to_unlock:
                getP().pinToUnlockSwitch();
                break;
            case R.id.ll_select_voice_model:
                // The selected row is set in processLogic, and a choice reaches the presenter
                // through the listener from setListener.
                bottomDialogTalkMode.show();
                break;
            case R.id.ll_fps:
                bottomDialogPreviewMode.show();
                break;
            case R.id.ll_upgrade:
                startActivity(DMUpgradeActivity.class);
                break;
            case R.id.ll_move_alert:
                getP().motionAlertSwitch();
                break;
            case R.id.ll_zone_alert:
                getP().zoneAlertSwitch();
                break;
            case R.id.bt_del_device:
                // No delete happens here; deleteDevice is only called from the confirm dialog in
                // showDeleteCheck.
                getP().checkDeleteAble();
                break;
            case R.id.bt_syn_time:
                getP().timeSync();
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without a device the pickers keep no data, the arrays stay null and the presenter never
        // receives a device.
        if (null == device) {
            return;
        }

        //对讲模式小于0时默认使用第一种对讲方式
        int talkMode = device.getTalkMode();
        // Negative modes become 0, so -1 selects hold-to-talk; values of 1 or more pass through
        // unchanged.
        talkMode = talkMode < 0 ? 0 : talkMode;

        talkModeRes = new String[]{getString(R.string.key_hold_talk), getString(R.string.key_full_duplex_speech)};
        // The fps value is used as the selected picker index as it is, with no clamping.
        int fps = device.getFps();
        previewModeRes = new String[]{getString(R.string.key_video_fps_high), getString(R.string.key_video_fps_low), getString(R.string.key_video_fps_picture)};
        bottomDialogTalkMode.setData(talkModeRes, talkMode);
        bottomDialogPreviewMode.setData(previewModeRes, fps);
        //若是分享设备，则不显示time wifi and password
        if (device.isShareDevice()) {
            tvModifyUnlockPassword.setVisibility(View.GONE);
            tvModifyPassword.setVisibility(View.GONE);
            tvConfigWifi.setVisibility(View.GONE);
            btSynTime.setVisibility(View.GONE);
            llUpgrade.setVisibility(View.GONE);
        }
        // The presenter gets the device last, after both pickers already hold their data.
        getP().setDevice(device);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The picker position is passed directly as the mode or fps value, so the order of the
        // label arrays must match the device's values.
        bottomDialogTalkMode.setListener(position -> getP().setTalkMode(position));

        bottomDialogPreviewMode.setListener(position -> getP().setFps(position));
    }

    @Override
    public void showOrHideTalkMode(boolean isShow) {
        llSelectVoiceModel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideQrCodeUnlock(boolean isShow) {
        tvQrCodeSettings.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideFps(boolean isShow) {
        llFps.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideMotion(boolean isShow) {
        llMoveAlert.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideZone(boolean isShow) {
        llZoneAlert.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideCall(boolean isShow) {
        llRingAlert.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示修改的密码类型（管理员密码，设备密码）
     *
     * @param isAuth 是否是管理员密码，true:管理员密码，false:设备密码
     */
    @Override
    public void showPasswordModifyMode(boolean isAuth) {
        // Admin mode changes the button text and also shows the separate unlock-password row;
        // device mode hides that row.
        tvModifyPassword.setText(isAuth ? R.string.key_modify_admin_password : R.string.key_modify_device_password);
        tvModifyUnlockPassword.setVisibility(isAuth ? View.VISIBLE : View.GONE);
    }

    /**
     * 请输入密码
     */
    @Override
    public void showPasswordCheck() {
        // Asks for a numeric password of at most 16 characters. The dialog is dismissed first,
        // then its text is read and passed to checkPassword.
        MyDialog dialog = new MyDialog(mContext);
        dialog.setTitle(R.string.key_device_manager_input_pwd);
        dialog.setEtInputMaxLength(16);
        dialog.setEditHintText(R.string.key_password_length_hint);
        dialog.setPositiveClickListener(R.string.key_confirm, () -> {
            dialog.dismiss();
            String editText = dialog.getEditText();
            getP().checkPassword(editText);
        });
        dialog.setEditNum(true);
        dialog.setShowOrHideEdit(true);
        // Cancel only dismisses, so the delete flow stops without calling the presenter.
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /**
     * 显示设备名称
     *
     * @param deviceName
     */
    @Override
    public void showDeviceName(String deviceName) {
        tvDeviceName.setText(deviceName);
    }

    /**
     * 显示固件新版本
     *
     * @param isNewVersion 是否是新版本
     */
    @Override
    public void showNewVersion(boolean isNewVersion) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
        ivUpgradeIcon.setVisibility(isNewVersion ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 振铃提示
     *
     * @param isOpen
     */
    @Override
    public void showRingAlertState(boolean isOpen) {
        // Each state method swaps between the shared on and off switch drawables.
        ivRingAlert.setImageResource(isOpen ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    /**
     * 门锁开关
     *
     * @param isOpen
     */
    @Override
    public void showPinToUnlockState(boolean isOpen) {
        ivPinToUnlock.setImageResource(isOpen ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    /**
     * 移动警报开关
     *
     * @param isOpen
     */
    @Override
    public void showMotionAlertState(boolean isOpen) {
        ivMoveAlert.setImageResource(isOpen ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    /**
     * 区域警报开关
     *
     * @param isOpen
     */
    @Override
    public void showZoneAlertState(boolean isOpen) {
        ivZoneAlert.setImageResource(isOpen ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    /**
     * 显示对讲模式
     *
     * @param talkMode
     */
    @Override
    public void showTalkMode(int talkMode) {
        // Mode 1 shows full duplex; any other value, including negatives, shows the hold-to-talk
        // label.
        switch (talkMode) {
            case 1:
                tvVoiceModel.setText(talkModeRes[1]);
                break;
            default:
                tvVoiceModel.setText(talkModeRes[0]);
                break;
        }
    }

    /**
     * 显示视频帧率模式
     *
     * @param fps
     */
    @Override
    public void showFps(int fps) {
        // 1 maps to low, 2 to picture, and any other value, such as 0 or 5, falls back to the high
        // label.
        switch (fps) {
            case 1:
                tvBitStrCur.setText(previewModeRes[1]);
                break;
            case 2:
                tvBitStrCur.setText(previewModeRes[2]);
                break;
            default:
                tvBitStrCur.setText(previewModeRes[0]);
                break;
        }
    }

    /**
     * 提示是否删除
     */
    @Override
    public void showDeleteCheck() {
        // Only the delete button triggers the presenter's deleteDevice; cancel has an empty
        // handler and just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.key_confirm_to_delete))
                .setPositiveButton(getString(R.string.key_delete), (arg0, arg1) -> getP().deleteDevice())
                .setNegativeButton(getString(R.string.key_cancel), (arg0, arg1) -> {
                })
                .show();
    }

    /**
     * 删除失败
     *
     * @param e
     */
    @Override
    public void showDeleteFail(String e) {
        // The localized failure prefix and the error text are joined with ": ".
        showMessage(mContext.getString(R.string.key_delete_fail) + ": " + e);
    }

    /**
     * 删除成功
     */
    @Override
    public void showDeleteSuccess() {
        // The main tab screen is started before this one finishes, so the user lands there and not
        // on the removed device's screens.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }


    @Override
    public DMConfigContract.Presenter createPresenter() {
        // Each call builds a fresh model and presenter bound to this view.
        return new DMConfigPresenter(new DMConfigModel(), this);
    }


}
