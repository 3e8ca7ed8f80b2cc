/*
 * Connects ShareBindActivity to its layout. The constructor assigns the two TextViews and the
 * EditText and routes accept-button clicks to onViewClicked, and unbind undoes all of this so the
 * activity no longer holds the views.
 */
package com.taltalia.ubell.share.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareBindActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ShareBindActivity target;

    private View btAcceptView;

    /**
     * Binds against the window's decor view, so the activity's content must already be set.
     */
    public ShareBindActivity_ViewBinding(ShareBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareBindActivity_ViewBinding(final ShareBindActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // A required lookup throws when the id is absent from the layout instead of leaving a null
        // field.
        View view = Utils.findRequiredView(source, R.id.bt_accept, "method 'onViewClicked'");
        btAcceptView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ShareBindActivity target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUid = null;
        target.tvCode = null;
        target.etName = null;

        btAcceptView.setOnClickListener(null);
        btAcceptView = null;

        super.unbind();
    }
}
