/*
 * Binds the guide's pager, indicator, start button and description text from the window, wires the
 * button to onViewClicked, and undoes both on unbind.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.widget.ViewPagerIndicatorView;

public class StartGuideActivity_ViewBinding implements Unbinder {
  private StartGuideActivity target;

  /**
   * Held so that unbind can clear the button's click listener.
   */
  private View btStartClickView;

  public StartGuideActivity_ViewBinding(StartGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartGuideActivity_ViewBinding(final StartGuideActivity target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", ViewPagerIndicatorView.class);
    // The button is found once, cast for the field and used as the click target; a missing id or a
    // wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onViewClicked'");
    target.btStart = Utils.castView(view, R.id.bt_start, "field 'btStart'", Button.class);
    btStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
  }

  @Override
  public void unbind() {
    StartGuideActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.vpIndicator = null;
    target.btStart = null;
    target.tvDescribe = null;

    // The listener is cleared after the fields, which drops the button's reference to the
    // activity.
    btStartClickView.setOnClickListener(null);
    btStartClickView = null;
  }
}
