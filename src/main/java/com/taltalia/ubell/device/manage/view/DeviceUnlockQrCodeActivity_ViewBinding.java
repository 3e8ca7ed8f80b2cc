/*
 * Finds the QR code list screen's list, hint text and refresh layout under a root view, assigns
 * them to the activity and routes clicks on the add view to onViewClicked. unbind runs once,
 * clearing the fields and that listener before the superclass cleanup.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceUnlockQrCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceUnlockQrCodeActivity target;

  /**
   * Kept only so unbind can remove its listener; the activity has no field for this view.
   */
  private View addView;

  public DeviceUnlockQrCodeActivity_ViewBinding(DeviceUnlockQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUnlockQrCodeActivity_ViewBinding(final DeviceUnlockQrCodeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvQrCode = Utils.findRequiredViewAsType(source, R.id.rv_exist_qr_code, "field 'rvQrCode'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_exist_qr_code, "field 'tvHint'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Bound for the handler alone, so no cast is done.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUnlockQrCodeActivity target = this.target;
    // Calling unbind twice throws instead of clearing an empty binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQrCode = null;
    target.tvHint = null;
    target.swipeRefreshLayout = null;

    addView.setOnClickListener(null);
    addView = null;

    super.unbind();
  }
}
