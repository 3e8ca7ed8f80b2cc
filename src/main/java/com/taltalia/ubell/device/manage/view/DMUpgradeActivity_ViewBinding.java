/*
 * Binds the firmware screen's two version labels to DMUpgradeActivity and sends taps on its
 * upgrade button to the activity's onClick through ButterKnife, on top of the title-bar base
 * binding. unbind clears both fields and the button listener, then the base bindings; calling it
 * twice throws.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DMUpgradeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DMUpgradeActivity target;

  /**
   * Kept so unbind can detach the click listener from the upgrade button.
   */
  private View view7f080075;

  @UiThread
  public DMUpgradeActivity_ViewBinding(DMUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMUpgradeActivity_ViewBinding(final DMUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);

    view = Utils.findRequiredView(source, R.id.bt_upgrade, "method 'onClick'");
    view7f080075 = view;
    // Debounced, so a quick double tap does not call checkUpgrade twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DMUpgradeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvLatestVersion = null;

    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    super.unbind();
  }
}
