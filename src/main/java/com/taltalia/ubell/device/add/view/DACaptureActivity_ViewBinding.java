/*
 * Binds DACaptureActivity's views directly, with no parent binding. iv_edit is both the ivEdit
 * field and a click target, rl_title is only the rlTitle field, and iv_back is only a click
 * target. Both click targets go to onViewClicked through debouncing listeners. unbind nulls the
 * fields and detaches the listeners, and it throws if called twice.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;

public class DACaptureActivity_ViewBinding implements Unbinder {
  private DACaptureActivity target;

  private View view2131231066;

  private View view2131231052;

  public DACaptureActivity_ViewBinding(DACaptureActivity target) {
    // The decor view is the search root when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  public DACaptureActivity_ViewBinding(final DACaptureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    // castView throws if the view found for iv_edit is not an ImageView.
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view2131231066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If rl_title is missing or is not a RelativeLayout, the lookup throws, and the constructor
    // stops.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131231052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before its views are released.
    DACaptureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEdit = null;
    target.rlTitle = null;

    // Detaching the listeners removes their references back to the activity.
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
  }
}
