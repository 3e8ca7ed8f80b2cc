/*
 * Assigns the device list and swipe refresh layout of DAOnlineDeviceListActivity from a root view
 * after the title bar binding, and clears both fields on unbind. No click listeners are attached
 * here; the activity registers its refresh and item listeners itself in setListener.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DAOnlineDeviceListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAOnlineDeviceListActivity target;

  /**
   * Uses the decor view as the lookup root, so both ids must exist in the activity's layout.
   */
  public DAOnlineDeviceListActivity_ViewBinding(DAOnlineDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DAOnlineDeviceListActivity_ViewBinding(DAOnlineDeviceListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DAOnlineDeviceListActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDevices = null;
    target.srlMain = null;

    super.unbind();
  }
}
