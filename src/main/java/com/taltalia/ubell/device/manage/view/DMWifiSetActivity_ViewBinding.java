/*
 * Connects DMWifiSetActivity to its layout using ButterKnife. It fills the activity's three view
 * fields and routes clicks on the show-password icon and on the Next button to onViewClicked.
 * unbind reverses all of this: it clears the fields, the listeners and the stored view references.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DMWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DMWifiSetActivity target;

  private View ivShowPwdView;

  private View btnNextView;

  public DMWifiSetActivity_ViewBinding(DMWifiSetActivity target) {
    // Without an explicit root view, the window's decor view is used, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DMWifiSetActivity_ViewBinding(final DMWifiSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'etWifiPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    // ButterKnife's debouncing listener drops extra clicks that come in quick succession, so a
    // double tap on Next does not start two configuration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DMWifiSetActivity target = this.target;
    // unbind may run only once; a second call fails here, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.etWifiPassword = null;
    target.ivShowPwd = null;

    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
