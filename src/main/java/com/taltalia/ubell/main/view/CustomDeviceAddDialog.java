/*
 * Shows a two-button dialog for choosing between adding a new device and adding an online device.
 * onCreate inflates the layout and finds both buttons, and each tap is passed to the one
 * OnClickListener the caller supplies. The dialog does not close itself on a tap, so the listener
 * decides whether to dismiss it.
 */
package com.taltalia.ubell.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.taltalia.ubell.R;

public class CustomDeviceAddDialog extends AlertDialog {
    private Button btNewDevice;
    private Button btOnlineDevice;
    /**
     * Read when a button is tapped, not when the buttons are wired, so it can be set before or
     * after show(); with no listener set, a tap does nothing.
     */
    private OnClickListener onClickListener;

    public CustomDeviceAddDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public CustomDeviceAddDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDeviceAddDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_device_add_dialog);

        // Order matters: initEvent uses the buttons that initView looks up, so calling it first
        // would throw a NullPointerException.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        btNewDevice.setOnClickListener(view -> {
            if (onClickListener != null)
                onClickListener.onNewDeviceClick();
        });
        btOnlineDevice.setOnClickListener(view -> {
            if (onClickListener != null)
                onClickListener.onOnlineDeviceClick();
        });
    }

    private void initData() {

    }

    private void initView() {
        btNewDevice = findViewById(R.id.bt_new_device);
        btOnlineDevice = findViewById(R.id.bt_online_device);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onNewDeviceClick();

        void onOnlineDeviceClick();
    }
}
