/*
 * Shows a device's name, id, user name and channel count, and lets the title bar's right button
 * switch between view and edit modes. The first press enables editing and changes the icon to
 * save. The second press builds a DeviceModifyInfo from the fields and passes it to the presenter.
 * The presenter reports back through showModifyFail, which leaves the screen as it is, or
 * showModifySuccess, which shows a message and closes the screen.
 */
package com.taltalia.ubell.device.manage.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.contract.DMDeviceInfoEditContract;
import com.taltalia.ubell.device.manage.model.DMDeviceInfoEditModel;
import com.taltalia.ubell.device.manage.presenter.DMDeviceInfoEditPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.Mode;
import com.taltalia.ubell.publico.util.RtlUtils;

public class DMDeviceInfoEditActivity extends TitlebarBaseDeviceActivity<DMDeviceInfoEditContract.Presenter> implements DMDeviceInfoEditContract.View {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.et_gid)
    EditText etGid;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.tv_channels_select)
    TextView tvChannelsSelect;

    /**
     * Decides what the right button does. In Normal mode it switches to Edit, and in Edit mode it
     * saves.
     */
    private Mode mode = Mode.Normal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_device_info_edit;
    }

    @Override
    public DMDeviceInfoEditContract.Presenter createPresenter() {
        return new DMDeviceInfoEditPresenter(new DMDeviceInfoEditModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_detail));
        RtlUtils.dealWithEdit(etDeviceName, etGid, etUserName);
        switchMode(Mode.Normal);
    }

    /**
     * etGid is never enabled, so the id can be read but not edited in either mode. The right
     * button's icon shows which action the next press will perform.
     */
    private void switchMode(Mode newMode) {
        boolean isEditable = newMode == Mode.Edit;
        mode = newMode;
        etDeviceName.setEnabled(isEditable);
        etUserName.setEnabled(isEditable);
        tvChannelsSelect.setEnabled(isEditable);
        setRightBtnDrawable(isEditable ? R.drawable.selector_btn_save : R.drawable.main_selector_btn_file_edit);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // With no device loaded the fields stay empty, and the right button also ignores presses.
        if (device == null) {
            return;
        }
        etDeviceName.setText(device.getDeviceName());
        etGid.setText(device.getCid());
        etUserName.setText(device.getUsername());
        // The count shown is camera channels plus CCTV channels. For example, 2 cameras and 1 CCTV
        // display "3".
        tvChannelsSelect.setText(String.valueOf(device.getDeviceCameraNum() + device.getDeviceCctvNum()));
    }

    @Override
    public void setListener() {
        super.setListener();
        setRightBtn(R.drawable.main_selector_btn_file_edit, v -> {
            // A device that is missing or not bound ignores the press, so edit mode can't be
            // entered for it.
            if (device == null || !device.isBindDevice()) return;
            if (mode == Mode.Normal) {
                switchMode(Mode.Edit);
            } else {
                save();
            }
        });
    }

    private void save() {
        // Values are read at save time. The id comes from the disabled etGid, so it is the value
        // set in processLogic, and the auth code is taken from the device rather than from the
        // form.
        DeviceModifyInfo deviceModifyInfo = new DeviceModifyInfo(
                etUserName.getText().toString(),
                etDeviceName.getText().toString(),
                device.getAuthCode(),
                etGid.getText().toString(),
                1,
                0
        );
        getP().modify(device, deviceModifyInfo);
    }

    @Override
    public void showModifyFail(String str) {
        showMessage(str);
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.key_config_success);
        // The screen closes only on success. After a failure it stays in Edit mode, so the next
        // press tries the save again.
        finish();
    }
}
