/*
 * Looks up the four form views of DMDeviceInfoEditActivity after the title bar base binding has
 * run, and clears them again in unbind(). No click listeners are attached here because the
 * activity handles its only action through the title bar button. Each lookup throws if its id is
 * missing or its view has the wrong type.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DMDeviceInfoEditActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DMDeviceInfoEditActivity target;

  public DMDeviceInfoEditActivity_ViewBinding(DMDeviceInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DMDeviceInfoEditActivity_ViewBinding(DMDeviceInfoEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.etGid = Utils.findRequiredViewAsType(source, R.id.et_gid, "field 'etGid'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.tvChannelsSelect = Utils.findRequiredViewAsType(source, R.id.tv_channels_select, "field 'tvChannelsSelect'", TextView.class);
  }

  @Override
  public void unbind() {
    DMDeviceInfoEditActivity target = this.target;
    // A second unbind() throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.etGid = null;
    target.etUserName = null;
    target.tvChannelsSelect = null;

    super.unbind();
  }
}
