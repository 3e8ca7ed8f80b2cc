/*
 * Binds the Wi-Fi list screen's list, refresh layout and warning views to DMWifiListActivity
 * fields using ButterKnife, on top of the title-bar base binding. No click listeners are set here;
 * row taps and refresh are wired in the activity's setListener. unbind clears the four fields,
 * then the base bindings, and throws if called twice.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DMWifiListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DMWifiListActivity target;

  @UiThread
  public DMWifiListActivity_ViewBinding(DMWifiListActivity target) {
    // Searches the whole window, so the activity's layout must be set first or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMWifiListActivity_ViewBinding(DMWifiListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    DMWifiListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lvDevices = null;
    target.srlMain = null;
    target.tvWarning = null;
    target.ivWarning = null;

    super.unbind();
  }
}
