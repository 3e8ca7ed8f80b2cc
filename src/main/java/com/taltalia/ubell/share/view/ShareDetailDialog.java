/*
 * A dialog that edits one share entry. The caller supplies a DeviceShareInfo and the Device it
 * belongs to, and the device's abilities decide which permission rows appear. The tick images
 * toggle the matching permission flags directly on the supplied DeviceShareInfo. On save, the
 * typed name is written into that same object and the object is passed to the registered
 * OnClickListener; the dialog does not dismiss itself. The save button is enabled only while the
 * name is non-empty, and tapping the background grid hides the keyboard.
 */
package com.taltalia.ubell.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceAbility;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;

public class ShareDetailDialog extends Dialog {
    private Context context;
    private EditText etName;
    /**
     * This object is changed in place by the toggles and by save. ShareManageActivity hands in a
     * fresh copy, so its listed item stays unchanged until the presenter acts.
     */
    private DeviceShareInfo deviceShareInfo;
    private ImageView ivPreview, ivAlarm, ivUnlock, ivPlayback;
    private TextView tvPreview, tvAlarm, tvUnlock, tvPlayback;
    private Button btSave;
    private GridLayout glBackground;
    private Device device;
    private ShareDetailDialog.OnClickListener clickListener;

    public ShareDetailDialog(Context context, DeviceShareInfo deviceShareInfo, Device device) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.deviceShareInfo = deviceShareInfo;
        this.device = device;
    }

    private void initData() {
        etName.setText(deviceShareInfo.getName());
        etName.setSelection(etName.getText().toString().length());

        // Each permission row is shown only when the device can use it, and an unsupported row
        // hides both the tick and its label. The alarm row appears when either motion detection or
        // calls are supported.
        DeviceAbility deviceAbility = device.getDeviceAbility();
        if (deviceAbility.isSupportVideoIn()) {
            showImageState(ivPreview, deviceShareInfo.getPermissionPreview());
        } else {
            ivPreview.setVisibility(View.GONE);
            tvPreview.setVisibility(View.GONE);
        }

        if (deviceAbility.isSupportMotion() || deviceAbility.isSupportCall()) {
            showImageState(ivAlarm, deviceShareInfo.getPermissionAlarm());
        } else {
            ivAlarm.setVisibility(View.GONE);
            tvAlarm.setVisibility(View.GONE);
        }

        if (deviceAbility.isSupportUnlock()) {
            showImageState(ivUnlock, deviceShareInfo.getPermissionUnlock());
        } else {
            ivUnlock.setVisibility(View.GONE);
            tvUnlock.setVisibility(View.GONE);
        }

        if (deviceAbility.isSupportRecord()) {
            showImageState(ivPlayback, deviceShareInfo.getPermissionPlayback());
        } else {
            ivPlayback.setVisibility(View.GONE);
            tvPlayback.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Each toggle flips the stored flag first and then redraws the tick from that flag, so the
        // image and the data stay in step. The preview tick gets no listener and only displays its
        // state.
        ivAlarm.setOnClickListener(v -> {
            deviceShareInfo.setPermissionAlarm(!deviceShareInfo.getPermissionAlarm());
            showImageState(ivAlarm, deviceShareInfo.getPermissionAlarm());
        });

        ivUnlock.setOnClickListener(v -> {
            deviceShareInfo.setPermissionUnlock(!deviceShareInfo.getPermissionUnlock());
            showImageState(ivUnlock, deviceShareInfo.getPermissionUnlock());
        });

        ivPlayback.setOnClickListener(v -> {
            deviceShareInfo.setPermissionPlayback(!deviceShareInfo.getPermissionPlayback());
            showImageState(ivPlayback, deviceShareInfo.getPermissionPlayback());
        });

        btSave.setOnClickListener(v -> {
            // With no listener registered the button does nothing, and the typed name is not
            // written back either.
            if (clickListener != null) {
                deviceShareInfo.setName(etName.getText().toString());
                clickListener.onSave(deviceShareInfo);
            }
        });

        glBackground.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService and getWindow can return null, so both are checked before hiding
            // the keyboard.
            if (imm != null && getWindow() != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("onTextChanged: " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                LogUtil.i("afterTextChanged: " + length);
                // An empty name gives the grey cut-line colour and disables save; any other length
                // gives the primary colour and enables it. For example, deleting the last
                // character gives length 0 and disables save.
                btSave.setBackgroundColor(getContext().getResources().getColor(length > 0 ? R.color.colorPrimary : R.color.cut_line));
                btSave.setEnabled(length > 0);
            }
        });
    }

    private void showImageState(ImageView iv, boolean state) {
        // The _pre drawable marks a granted permission and the plain one a withheld permission.
        iv.setImageResource(state ? R.drawable.btn_check_small_pre : R.drawable.btn_check_small);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_detail);

        etName = findViewById(R.id.et_name);
        ivPreview = findViewById(R.id.iv_preview);
        ivAlarm = findViewById(R.id.iv_alarm);
        ivUnlock = findViewById(R.id.iv_unlock);
        ivPlayback = findViewById(R.id.iv_playback);
        tvPreview = findViewById(R.id.tv_preview);
        tvAlarm = findViewById(R.id.tv_alarm);
        tvUnlock = findViewById(R.id.tv_unlock);
        tvPlayback = findViewById(R.id.tv_playback);
        btSave = findViewById(R.id.bt_save);
        glBackground = findViewById(R.id.gl_background);

        // Listeners are registered before initData, so the name set there already passes through
        // the TextWatcher and gives the save button its starting state.
        initListener();
        initData();
    }

    public void setClickListener(ShareDetailDialog.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onSave(DeviceShareInfo deviceShareInfo);
    }
}
