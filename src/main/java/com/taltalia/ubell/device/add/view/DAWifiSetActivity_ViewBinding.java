/*
 * Binds the Wi-Fi setup screen's status text, next button and network-error text into the
 * activity's fields, and routes next-button clicks to onNextClick. unbind nulls those fields,
 * detaches the listener, then calls the superclass. A second call throws.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DAWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAWifiSetActivity target;

  /**
   * Held only so unbind can clear the listener.
   */
  private View btNextView;

  public DAWifiSetActivity_ViewBinding(DAWifiSetActivity target) {
    // Lookups default to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DAWifiSetActivity_ViewBinding(final DAWifiSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The same view both fills btNext and receives the click listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNextClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
  }

  @Override
  public void unbind() {
    DAWifiSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any repeated unbind fails the guard.
    this.target = null;

    target.tvStatus = null;
    target.btNext = null;
    target.tvNetError = null;

    btNextView.setOnClickListener(null);
    btNextView = null;

    // The superclass releases its bindings last.
    super.unbind();
  }
}
