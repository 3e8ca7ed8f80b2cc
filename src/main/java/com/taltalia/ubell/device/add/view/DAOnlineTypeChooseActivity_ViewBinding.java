/*
 * Attaches debounced click listeners for the list, QR and manual buttons of
 * DAOnlineTypeChooseActivity, all calling its onViewClicked. It keeps each view only so unbind can
 * remove the listener. No activity fields are assigned, because the activity declares none for
 * these buttons.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DAOnlineTypeChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAOnlineTypeChooseActivity target;

  private View btAddOnlineView;

  private View btnAddQrView;

  private View btnAddManualView;

  /**
   * Uses the decor view as the lookup root, so all three ids must exist in the activity's layout.
   */
  public DAOnlineTypeChooseActivity_ViewBinding(DAOnlineTypeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DAOnlineTypeChooseActivity_ViewBinding(final DAOnlineTypeChooseActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is used only in the exception thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.bt_add_online, "method 'onViewClicked'");
    btAddOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_qr, "method 'onViewClicked'");
    btnAddQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_manual, "method 'onViewClicked'");
    btnAddManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call; otherwise it detaches each listener so the views stop referencing
    // the activity, then the superclass clears the title bar bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btAddOnlineView.setOnClickListener(null);
    btAddOnlineView = null;
    btnAddQrView.setOnClickListener(null);
    btnAddQrView = null;
    btnAddManualView.setOnClickListener(null);
    btnAddManualView = null;

    super.unbind();
  }
}
