/*
 * Binds the QR detail activity's views, in the style Butter Knife generates. The constructor finds
 * three display views and four clickable views under the given root and assigns the display views
 * to the activity's fields. It routes each click through a debouncing listener to onViewClicked.
 * The required lookups fail if an id is absent, so the layout must already be set. unbind reverses
 * the steps and then lets the base class clear its own bindings.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceUnlockQrCodeDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null on unbind, so a second unbind throws.
   */
  private DeviceUnlockQrCodeDetailActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View ivShareView;

  private View ivEditView;

  private View clShareLinkView;

  private View ivSaveView;

  public DeviceUnlockQrCodeDetailActivity_ViewBinding(
      DeviceUnlockQrCodeDetailActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    DeviceUnlockQrCodeDetailActivity target = this.target;
    // Bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ivQrCode = null;
    target.tvTime = null;
    target.tvTimes = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it alive.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    clShareLinkView.setOnClickListener(null);
    clShareLinkView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;

    // Called last, after this class's own fields are cleared.
    super.unbind();
  }

  public DeviceUnlockQrCodeDetailActivity_ViewBinding(DeviceUnlockQrCodeDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Finds the view by id and casts it to the given type; the quoted text names the field in the
    // failure message.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    ivShareView = view;
    // Clicks arriving in quick succession are ignored, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share_link, "method 'onViewClicked'");
    clShareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
