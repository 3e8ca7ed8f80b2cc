/*
 * Connects the two add-type buttons to DAAddTypeActivity.onViewClicked through debouncing click
 * listeners. It keeps each button so that unbind can detach its listener before handing the rest
 * of the cleanup to the title bar binding it extends.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DAAddTypeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAAddTypeActivity target;

  private View view2131230816;

  private View view2131230819;

  public DAAddTypeActivity_ViewBinding(DAAddTypeActivity target) {
    // With no root view given, the window's decor view is the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DAAddTypeActivity_ViewBinding(final DAAddTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing button fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.bt_add_ap, "method 'onViewClicked'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_voice, "method 'onViewClicked'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared so the buttons no longer hold callbacks into the activity.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;

    super.unbind();
  }
}
