/*
 * Binds the manual-add screen's UID and auth-code fields into DAManualActivity. It routes
 * debounced clicks on the confirm button to the activity's no-argument onViewClicked. unbind
 * reverses this once, clearing the fields and the listener before the superclass releases its
 * part.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DAManualActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    /**
     * Nulled by unbind, so a second unbind call throws instead of clearing the fields again.
     */
    private DAManualActivity target;

    private View confirmView;

    @Override
    public void unbind() {
        DAManualActivity target = this.target;
        // This guard makes unbind valid only once per binding instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUid = null;
        target.etAuthCode = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;

        super.unbind();
    }

    public DAManualActivity_ViewBinding(DAManualActivity target) {
        // Looks views up from the window's decor view, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    public DAManualActivity_ViewBinding(final DAManualActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", EditText.class);
        target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped because the activity's handler takes no argument.
                target.onViewClicked();
            }
        });
    }
}
