/*
 * Runs the title-bar base binding first, then binds MainDeviceListFragment's add button, device
 * list, refresh layout and add panel from the source view. Taps on the add button are routed to
 * the fragment's onClick. unbind clears those fields, detaches the click listener and then calls
 * the base unbind; the target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainDeviceListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
    private MainDeviceListFragment target;

    /**
     * Keeps the add button's view so unbind can remove its click listener after the target's field
     * is cleared.
     */
    private View view7f080209;

    public MainDeviceListFragment_ViewBinding(final MainDeviceListFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.main_device_btn_add_device, "field 'btAddDevice' and method 'onClick'");
        target.btAddDevice = Utils.castView(view, R.id.main_device_btn_add_device, "field 'btAddDevice'", Button.class);
        view7f080209 = view;
        // DebouncingOnClickListener ignores further taps until the current one has been handled,
        // so a quick double tap cannot open two add dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.lvDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_lan_list_view, "field 'lvDeviceList'", ListView.class);
        target.srlDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_srl, "field 'srlDeviceList'", SwipeRefreshLayout.class);
        target.rlAddDevice = Utils.findRequiredViewAsType(source, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainDeviceListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btAddDevice = null;
        target.lvDeviceList = null;
        target.srlDeviceList = null;
        target.rlAddDevice = null;

        view7f080209.setOnClickListener(null);
        view7f080209 = null;

        // Base bindings are released last, after this class has cleared its own fields and
        // listener.
        super.unbind();
    }
}
