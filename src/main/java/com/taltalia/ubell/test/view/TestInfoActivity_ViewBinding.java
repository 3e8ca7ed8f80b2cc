/*
 * Binds TestInfoActivity's views with ButterKnife and forwards clicks to the activity. The
 * constructor first lets the parent bind its views. It then finds each required view under the
 * source, casts it and stores it in the activity's field. Four clickable views are also kept here
 * with debouncing listeners that call target.onViewClicked. unbind reverses this once: it nulls
 * the activity's fields, detaches and drops the listeners, and calls the parent's unbind last.
 */
package com.taltalia.ubell.test.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class TestInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind throws.
   */
  private TestInfoActivity target;

  /**
   * Kept here so unbind can detach the listeners even after the activity's own fields are nulled.
   */
  private View llServiceView;
  private View tvAdvancedView;
  private View llP2pTimeoutView;
  private View btSendLogView;

  public TestInfoActivity_ViewBinding(TestInfoActivity target) {
    // The window's decor view is the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public TestInfoActivity_ViewBinding(TestInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // findRequiredView throws if the id is not in the hierarchy, and the description string goes
    // into that error message.
    View view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onViewClicked'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    llServiceView = view;
    // The debouncing listener ignores repeat clicks that arrive before the pending one has been
    // handled, so one tap gives one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, so onViewClicked must tell them apart by
        // the clicked view.
        target.onViewClicked(p0);
      }
    });
    target.tvPushMode = Utils.findRequiredViewAsType(source, R.id.tv_push_mode, "field 'tvPushMode'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
    target.cbDebugMode = Utils.findRequiredViewAsType(source, R.id.cb_debug_mode, "field 'cbDebugMode'", CheckBox.class);
    target.scInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'scInfo'", ScrollView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_advanced, "field 'tvAdvanced' and method 'onViewClicked'");
    target.tvAdvanced = Utils.castView(view, R.id.tv_advanced, "field 'tvAdvanced'", TextView.class);
    tvAdvancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbForceForwarding = Utils.findRequiredViewAsType(source, R.id.cb_force_forwarding, "field 'cbForceForwarding'", CheckBox.class);
    target.llForceForwarding = Utils.findRequiredViewAsType(source, R.id.ll_force_forwarding, "field 'llForceForwarding'", LinearLayout.class);
    target.cbShowConnectMode = Utils.findRequiredViewAsType(source, R.id.cb_show_connect_mode, "field 'cbShowConnectMode'", CheckBox.class);
    target.llShowConnect = Utils.findRequiredViewAsType(source, R.id.ll_show_connect, "field 'llShowConnect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_p2p_timeout, "field 'llP2pTimeout' and method 'onViewClicked'");
    target.llP2pTimeout = Utils.castView(view, R.id.ll_p2p_timeout, "field 'llP2pTimeout'", LinearLayout.class);
    llP2pTimeoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvP2pTimeout = Utils.findRequiredViewAsType(source, R.id.tv_p2p_timeout, "field 'tvP2pTimeout'", TextView.class);
    // The send-log button has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.bt_send_log, "method 'onViewClicked'");
    btSendLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the guard above.
    this.target = null;

    target.tvService = null;
    target.llService = null;
    target.tvPushMode = null;
    target.tvToken = null;
    target.cbDebugMode = null;
    target.scInfo = null;
    target.tvInfo = null;
    target.tvAdvanced = null;
    target.cbForceForwarding = null;
    target.llForceForwarding = null;
    target.cbShowConnectMode = null;
    target.llShowConnect = null;
    target.llP2pTimeout = null;
    target.tvP2pTimeout = null;

    // Removing the listeners drops their references to the activity.
    llServiceView.setOnClickListener(null);
    llServiceView = null;
    tvAdvancedView.setOnClickListener(null);
    tvAdvancedView = null;
    llP2pTimeoutView.setOnClickListener(null);
    llP2pTimeoutView = null;
    btSendLogView.setOnClickListener(null);
    btSendLogView = null;

    // The parent unbinds last, the reverse of the constructor, where it binds first.
    super.unbind();
  }
}
