/*
 * Binds the manual Wi-Fi screen's two text views into DANewHandleWifiActivity. It routes debounced
 * clicks on the copy icon and the Next button to the activity's onViewClicked(View), which then
 * branches on the view id. unbind clears the fields and both listeners once, then hands over to
 * the superclass.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DANewHandleWifiActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    /**
     * Cleared by unbind; a null value means the bindings were already released.
     */
    private DANewHandleWifiActivity target;

    /**
     * Kept only so unbind can detach its listener; the activity has no field for this icon.
     */
    private View copyView;

    @Override
    public void unbind() {
        DANewHandleWifiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHintPassword = null;
        // The field named apName holds the tv_setup_two text view, not an AP name string.
        target.apName = null;

        this.copyView.setOnClickListener(null);
        this.copyView = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;

        super.unbind();
    }

    public DANewHandleWifiActivity_ViewBinding(DANewHandleWifiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Same role as copyView, but for the Next button.
     */
    private View nextView;

    public DANewHandleWifiActivity_ViewBinding(final DANewHandleWifiActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tvHintPassword = Utils.findRequiredViewAsType(source, R.id.tv_hint_password, "field 'tvHintPassword'", TextView.class);
        // Binds R.id.tv_setup_two to the apName field, matching the annotation on the activity.
        target.apName = Utils.findRequiredViewAsType(source, R.id.tv_setup_two, "field 'apName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
        this.copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both listeners forward the clicked view, so the activity's switch on view.getId()
        // decides between copying and checking Wi-Fi.
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
        this.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
