/*
 * Binds PushCallActivity's name text and its two buttons by resource id, and sends clicks on both
 * buttons to onViewClicked. unbind reverses all of this and can run only once.
 */
package com.taltalia.ubell.push.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;

@SuppressLint("NonConstantResourceId")
public class PushCallActivity_ViewBinding implements Unbinder {
    private PushCallActivity target;

    private View refuseView;
    private View acceptView;

    @UiThread
    public PushCallActivity_ViewBinding(PushCallActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushCallActivity_ViewBinding(final PushCallActivity target, View source) {
        this.target = target;

        // The lookup throws if the view is missing or has the wrong type; the quoted string names
        // the field in that error.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_refuse, "field 'ivRefuse' and method 'onViewClicked'");
        target.ivRefuse = Utils.castView(view, R.id.iv_refuse, "field 'ivRefuse'", ImageView.class);
        // The button views are kept so that unbind can detach their listeners.
        refuseView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a double tap does
        // not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_accept, "field 'ivAccept' and method 'onViewClicked'");
        target.ivAccept = Utils.castView(view, R.id.iv_accept, "field 'ivAccept'", ImageView.class);
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PushCallActivity target = this.target;
        // Nulling target before clearing means a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDeviceName = null;
        target.ivRefuse = null;
        target.ivAccept = null;

        // Removing the listeners drops their references to the activity.
        refuseView.setOnClickListener(null);
        refuseView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
    }
}
