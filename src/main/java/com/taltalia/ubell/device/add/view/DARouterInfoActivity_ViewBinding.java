/*
 * Binds the router-info screen's views into the activity's fields and sends clicks on four views
 * to the activity's single onViewClicked handler, passing the clicked view. The constructor looks
 * up each id in the source view, assigns the typed fields, and keeps a raw reference to every view
 * that gets a listener. unbind reverses this: it nulls the activity's fields, detaches the
 * listeners, then hands off to the superclass. A second unbind throws.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DARouterInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DARouterInfoActivity target;

  /**
   * Raw view references are kept only so unbind can detach listeners; the wifi switch and next
   * views have no field on the activity, so these are their only references.
   */
  private View llBackgroundView;

  private View ivShowPasswordView;

  private View ivWifiSwitchView;

  private View btNextView;

  public DARouterInfoActivity_ViewBinding(DARouterInfoActivity target) {
    // Defaults the lookup root to the window's decor view, so ids resolve anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public DARouterInfoActivity_ViewBinding(final DARouterInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'etWifiName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_save_password, "field 'cbSavePassword'", CheckBox.class);
    // One lookup serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.ll_background, "field 'llBackground' and method 'onViewClicked'");
    target.llBackground = Utils.castView(view, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    llBackgroundView = view;
    // Butter Knife's debouncing listener keeps rapid repeated taps from reaching the handler
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same handler with the tapped view, so the activity has to
        // tell them apart from the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'ivShowPassword' and method 'onViewClicked'");
    target.ivShowPassword = Utils.castView(view, R.id.iv_show_password, "field 'ivShowPassword'", ImageView.class);
    ivShowPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The wifi switch is bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_wifi_switch, "method 'onViewClicked'");
    ivWifiSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DARouterInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the guard above.
    this.target = null;

    target.etWifiName = null;
    target.etPassword = null;
    target.cbSavePassword = null;
    target.llBackground = null;
    target.ivShowPassword = null;

    // Removing each listener drops the anonymous classes that hold the activity.
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;
    ivShowPasswordView.setOnClickListener(null);
    ivShowPasswordView = null;
    ivWifiSwitchView.setOnClickListener(null);
    ivWifiSwitchView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;

    // The superclass unbinds only after this class has cleared its own bindings.
    super.unbind();
  }
}
