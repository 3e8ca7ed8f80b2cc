/*
 * Attaches debounced click listeners for the two add buttons of DANewTypeChooseActivity, both
 * calling its onViewClicked, and keeps the two views only so unbind can detach them. No fields are
 * assigned on the activity, because it declares none for these buttons. A second unbind throws.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DANewTypeChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DANewTypeChooseActivity target;

  private View btAddNewView;

  private View btAddOnlineView;

  public DANewTypeChooseActivity_ViewBinding(DANewTypeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DANewTypeChooseActivity_ViewBinding(final DANewTypeChooseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is looked up but not cast or stored on the activity; it is used only for the
    // listener and for later detaching.
    view = Utils.findRequiredView(source, R.id.bt_add_new, "method 'onViewClicked'");
    btAddNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_online, "method 'onViewClicked'");
    btAddOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Here the field is cleared directly, since there are no activity fields to null through a
    // local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btAddNewView.setOnClickListener(null);
    btAddNewView = null;
    btAddOnlineView.setOnClickListener(null);
    btAddOnlineView = null;

    super.unbind();
  }
}
