/*
 * Binds MainMessageListFragment's views from the inflated layout: each field is looked up by id
 * and cast to its type. The two image buttons and three radio buttons get debounced click
 * listeners that forward to onViewClicked. Views that carry a listener are kept in fields so that
 * unbind can detach them. unbind nulls every bound field and may be called only once.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.booking.rtlviewpager.RtlViewPager;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainMessageListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private MainMessageListFragment target;

  /**
   * Each of these view fields keeps a view that has a click listener, so unbind can remove that
   * listener.
   */
  private View view7f080194;

  private View view7f080158;

  private View view7f080264;

  private View view7f080266;

  private View view7f080265;

  public MainMessageListFragment_ViewBinding(MainMessageListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    view7f080194 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rgTitle = Utils.findRequiredViewAsType(source, R.id.rg_title, "field 'rgTitle'", RadioGroup.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", RtlViewPager.class);
    target.lineAllActivity = Utils.findRequiredViewAsType(source, R.id.line_all_activity, "field 'lineAllActivity'", ImageView.class);
    target.lineRings = Utils.findRequiredViewAsType(source, R.id.line_rings, "field 'lineRings'", ImageView.class);
    target.lineMotion = Utils.findRequiredViewAsType(source, R.id.line_motion, "field 'lineMotion'", ImageView.class);
    target.llLineAllActivityRingsMotion = Utils.findRequiredViewAsType(source, R.id.ll_line_all_activity_rings_motion, "field 'llLineAllActivityRingsMotion'", LinearLayout.class);
    target.ivDividingLine = Utils.findRequiredViewAsType(source, R.id.iv_dividing_line, "field 'ivDividingLine'", ImageView.class);
    // The radio buttons have click handling only, so no fragment field is assigned for them.
    view = Utils.findRequiredView(source, R.id.rb_all_activity, "method 'onViewClicked'");
    view7f080264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_rings, "method 'onViewClicked'");
    view7f080266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_motion, "method 'onViewClicked'");
    view7f080265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainMessageListFragment target = this.target;
    // A second unbind call fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectAll = null;
    target.ivDelete = null;
    target.llBottom = null;
    target.rgTitle = null;
    target.vpMain = null;
    target.lineAllActivity = null;
    target.lineRings = null;
    target.lineMotion = null;
    target.llLineAllActivityRingsMotion = null;
    target.ivDividingLine = null;

    // Detaching the listeners drops their reference to the fragment.
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080264.setOnClickListener(null);
    view7f080264 = null;
    view7f080266.setOnClickListener(null);
    view7f080266 = null;
    view7f080265.setOnClickListener(null);
    view7f080265 = null;

    // Parent bindings are released after this class's own.
    super.unbind();
  }
}
