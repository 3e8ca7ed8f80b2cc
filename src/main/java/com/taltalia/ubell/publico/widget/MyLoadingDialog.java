/*
 * A loading dialog with an optional line of info text. The visibility flag and any text given
 * before creation are stored and applied in onCreate. After creation, updateInfo writes straight
 * to the view.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltalia.ubell.R;

public class MyLoadingDialog extends Dialog {
    private boolean visible = false;
    private String info;
    private TextView tvInfo;

    public MyLoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    protected MyLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MyLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_custom_progress);

        tvInfo = findViewById(R.id.tv_info);
        // If the layout has no tv_info view, the info settings are skipped.
        if (tvInfo == null) return;
        tvInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (info != null) tvInfo.setText(info);
    }

    public void setInfoVisible(boolean visible) {
        // Read only in onCreate, so it must be set before the first show.
        this.visible = visible;
    }

    public void updateInfo(String s){
        // Before onCreate the view is null, so the text is kept for onCreate; afterwards it goes
        // straight to the view and info is left unchanged.
        if (tvInfo == null) {
            this.info = s;
        } else {
            tvInfo.setText(s);
        }
    }
}
