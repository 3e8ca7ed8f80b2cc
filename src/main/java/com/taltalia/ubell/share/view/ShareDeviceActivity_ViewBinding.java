/*
 * Attaches ShareDeviceActivity's four display views from the layout. It routes both the logo and
 * the copy button to the single onViewClicked(View) handler, which tells them apart by the clicked
 * view's id. unbind releases the views and listeners so the activity keeps no references to them.
 */
package com.taltalia.ubell.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareDeviceActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ShareDeviceActivity target;

    private View ivLogoView;
    private View btCopyView;

    public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target) {
        // Uses the window's decor view, so it must run after the activity's content is set.
        this(target, target.getWindow().getDecorView());
    }

    public ShareDeviceActivity_ViewBinding(final ShareDeviceActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws when its id is missing or its view is of another type.
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
        target.tvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
        target.tvTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_time_hint, "field 'tvTimeHint'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
        ivLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local view variable is reused for the second button, while each button keeps its own
        // field for unbind.
        view = Utils.findRequiredView(source, R.id.bt_copy, "method 'onViewClicked'");
        btCopyView = view;
        // The debouncing listener ignores clicks that follow too quickly, so a fast double tap
        // shares or copies only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareDeviceActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQrCode = null;
        target.tvUrl = null;
        target.tvShareHint = null;
        target.tvTimeHint = null;

        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        btCopyView.setOnClickListener(null);
        btCopyView = null;

        super.unbind();
    }
}
