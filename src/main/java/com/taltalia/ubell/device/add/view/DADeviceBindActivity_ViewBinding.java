/*
 * Wires the device-bind screen's views into fields of DADeviceBindActivity. Clicks on the
 * show-password icon, the QR icon and the confirm button all go to the activity's
 * onViewClicked(View) through debouncing listeners. The constructor looks up each required view
 * under the source root and keeps the three clickable views, so that unbind can detach their
 * listeners later. unbind clears the activity's fields, removes those listeners and then lets the
 * superclass release its own bindings, so it may run only once per binding.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DADeviceBindActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    /**
     * Set by the constructor and nulled by unbind; a null value here is what makes a second unbind
     * call throw.
     */
    private DADeviceBindActivity target;

    private View showPwdView;

    @Override
    public void unbind() {
        DADeviceBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etDeviceName = null;
        target.etUid = null;
        target.etDevicePassword = null;
        target.ivShowPwd = null;
        target.ivQr = null;
        target.tvPassword = null;

        // The clickable views are released after the fields, so the anonymous listeners no longer
        // hold the activity once unbinding finishes.
        this.showPwdView.setOnClickListener(null);
        this.showPwdView = null;
        this.qrView.setOnClickListener(null);
        this.qrView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;

        // The superclass clears its own bindings last, after every view owned by this class has
        // been released.
        super.unbind();
    }

    public DADeviceBindActivity_ViewBinding(DADeviceBindActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    private View qrView;

    private View confirmView;

    public DADeviceBindActivity_ViewBinding(final DADeviceBindActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
        target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", EditText.class);
        target.etDevicePassword = Utils.findRequiredViewAsType(source, R.id.et_device_password, "field 'etDevicePassword'", EditText.class);
        // One lookup serves both the icon field and its click handler, which is why the error
        // description names both.
        view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
        target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
        this.showPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQr' and method 'onViewClicked'");
        target.ivQr = Utils.castView(view, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        this.qrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
        // The confirm button has no field in the activity, so only the view reference is kept, for
        // unbind.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
