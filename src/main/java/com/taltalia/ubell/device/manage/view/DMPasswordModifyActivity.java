/*
 * One screen serves three password flows, chosen by the intent extra "intent_modify_type": 1, 3,
 * or anything else. processLogic hides fields and sets the title for that type, then tells the
 * presenter the device and type. The save button sends the typed values to the presenter:
 * initPassword with two new/confirm pairs for type 3, and modify with old/new/confirm otherwise.
 * The presenter answers with showPasswordNotMatch, which turns labels red, or showModifySuccess,
 * which shows a message and closes the screen. Device change events from EventBus for this device
 * are passed to a listener the presenter registers, and are remembered if they arrive before it
 * registers.
 */
package com.taltalia.ubell.device.manage.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DMPasswordModifyContract;
import com.taltalia.ubell.device.manage.model.DMPasswordModifyModel;
import com.taltalia.ubell.device.manage.presenter.DMPasswordModifyPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.ubell.publico.util.RtlUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class DMPasswordModifyActivity extends TitlebarBaseDeviceActivity<DMPasswordModifyContract.Presenter> implements DMPasswordModifyContract.View {

    @BindView(R.id.et_confirm_pass)
    EditText etConfirmPass;
    @BindView(R.id.et_new_2)
    EditText etNew2;
    @BindView(R.id.et_confirm_2)
    EditText etConfirm2;
    @BindView(R.id.ll_old)
    LinearLayout llOld;
    @BindView(R.id.et_new_pass)
    EditText etNewPass;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.ll_modify_confirm)
    LinearLayout llModifyConfirm;
    @BindView(R.id.tv_new_password)
    TextView tvNewPassword;
    @BindView(R.id.tv_new_password_2)
    TextView tvNewPassword2;
    @BindView(R.id.ll_modify_new)
    LinearLayout llModifyNew;
    @BindView(R.id.ll_modify_new_2)
    LinearLayout llModifyNew2;
    @BindView(R.id.ll_modify_confirm_2)
    LinearLayout llModifyConfirm2;
    @BindView(R.id.et_old_pass)
    EditText etOldPass;
    @BindView(R.id.tv_admin)
    TextView tvAdmin;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.tv_confirm_password_2)
    TextView tvConfirmPassword2;

    /**
     * Set when a change event for this device arrives and cleared on each save press. It lets a
     * listener registered later still see an event that came in between.
     */
    private boolean isDeviceChangeMessage;
    /**
     * Read from the intent in processLogic. A missing extra gives 0, which takes the default
     * branch.
     */
    private int modifyType;
    private DMPasswordModifyContract.DeviceStateChangeListener deviceStateChangeListener;


    @Override
    public void initView(Bundle savedInstanceState) {
        // Cleared before any request is made. The base class reads this flag for its progress
        // dialog.
        mProgressDialogCancelAble = false;
        // Only the first new/confirm pair gets this 16-character cap. The filter blocks typing
        // past the limit instead of rejecting it on save.
        etNewPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etConfirmPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_password_modify;
    }

    @Override
    public DMPasswordModifyContract.Presenter createPresenter() {
        return new DMPasswordModifyPresenter(new DMPasswordModifyModel(), this);
    }

    @OnClick({R.id.bt_save})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_save) {
            // Cleared so that an event from before this press does not fire the listener the
            // presenter may register for this request.
            isDeviceChangeMessage = false;
            // All four labels are reset to the normal colour first, so red from an earlier
            // mismatch clears on retry. Both pairs are sent even when the second pair is hidden.
            if (modifyType == 3) {
                tvConfirmPassword.setTextColor(getResources().getColor(R.color.textColor));
                tvNewPassword.setTextColor(getResources().getColor(R.color.textColor));
                tvConfirmPassword2.setTextColor(getResources().getColor(R.color.textColor));
                tvNewPassword2.setTextColor(getResources().getColor(R.color.textColor));
                getP().initPassword(etNewPass.getText().toString(), etConfirmPass.getText().toString(),
                        etNew2.getText().toString(), etConfirm2.getText().toString());
            } else {
                // The old password field is used only in this branch, and it is hidden for type 3.
                getP().modify(etOldPass.getText().toString(), etNewPass.getText().toString(), etConfirmPass.getText().toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage");
        // Only events whose uid matches this device's cid count. If no listener is registered yet,
        // the flag keeps the event for setDeviceStateChangeListener.
        if (device.getCid().equals(event.getUid())) {
            isDeviceChangeMessage = true;
            if (deviceStateChangeListener != null) {
                deviceStateChangeListener.onChange();
            }
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        modifyType = getIntent().getIntExtra("intent_modify_type", 0);
        getP().setDevice(device, modifyType);
        RtlUtils.dealWithEdit(etOldPass, etNewPass, etConfirmPass, etNew2, etConfirm2);
        // Type 1 hides the admin and unlock labels and the second pair. Type 3 hides the old
        // password, and keeps the second pair only if the device supports no-login sharing. Any
        // other type hides the same views as type 1, and its title depends on that same ability.
        if (modifyType == 1) {
            setTitlebar(getString(R.string.key_modify_unlock_password));
            tvAdmin.setVisibility(View.GONE);
            tvUnlock.setVisibility(View.GONE);
            llModifyNew2.setVisibility(View.GONE);
            llModifyConfirm2.setVisibility(View.GONE);
        } else if (modifyType == 3) {
            setTitlebar(getString(R.string.key_modify_device_password));
            llOld.setVisibility(View.GONE);
            if (!device.getDeviceAbility().isSupportNoLoginShare()) {
                tvAdmin.setVisibility(View.GONE);
                tvUnlock.setVisibility(View.GONE);
                llModifyNew2.setVisibility(View.GONE);
                llModifyConfirm2.setVisibility(View.GONE);
            }
        } else {
            setTitlebar(getString(device.getDeviceAbility().isSupportNoLoginShare() ? R.string.key_modify_admin_password : R.string.key_modify_device_password));
            tvAdmin.setVisibility(View.GONE);
            tvUnlock.setVisibility(View.GONE);
            llModifyNew2.setVisibility(View.GONE);
            llModifyConfirm2.setVisibility(View.GONE);
        }
    }


    @Override
    public void setDeviceStateChangeListener(DMPasswordModifyContract.DeviceStateChangeListener deviceStateChangeListener) {
        this.deviceStateChangeListener = deviceStateChangeListener;
        // Fires at once if a matching event arrived since the last save press. This way an event
        // is not lost whether it comes before or after registration.
        if (isDeviceChangeMessage) {
            deviceStateChangeListener.onChange();
        }
    }


    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void showPasswordNotMatch(boolean first) {
        showMessage(R.string.key_password_do_no_match);
        // true marks the first pair's labels red and false marks the second pair's. The colours
        // are reset only by the next type 3 save press.
        if (first) {
            tvConfirmPassword.setTextColor(getResources().getColor(R.color.bg_red));
            tvNewPassword.setTextColor(getResources().getColor(R.color.bg_red));
        } else {
            tvConfirmPassword2.setTextColor(getResources().getColor(R.color.bg_red));
            tvNewPassword2.setTextColor(getResources().getColor(R.color.bg_red));
        }
    }

    @Override
    public void showModifySuccess() {
        // The screen closes only on success. After a mismatch it stays open with the typed values
        // intact.
        showMessage(R.string.key_password_modify_success);
        finish();
    }

}
