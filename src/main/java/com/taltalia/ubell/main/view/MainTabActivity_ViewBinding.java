/*
 * Binds the activity's tab icons, its test field, the content frame and the tab bar from the
 * window's decor view, and routes clicks on the four icons to the activity's onClick. The
 * clickable views are kept in their own fields so that unbind can detach their listeners after
 * nulling the activity's references. Unbind works only once, and a second call throws.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set on them.
   */
  private View deviceClickView;
  private View callLogClickView;
  private View fileClickView;
  private View meClickView;

  public MainTabActivity_ViewBinding(MainTabActivity target) {
    // The one-argument form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, cast for the field and reused as the click target; a missing id
    // or a view that is not an ImageView throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'tvDevice' and method 'onClick'");
    target.tvDevice = Utils.castView(view, R.id.main_iv_device, "field 'tvDevice'", ImageView.class);
    deviceClickView = view;
    // The debouncing listener drops a repeat click that follows too closely, so a fast double tap
    // does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'tvDiaInfo' and method 'onClick'");
    target.tvDiaInfo = Utils.castView(view, R.id.main_iv_callLog, "field 'tvDiaInfo'", ImageView.class);
    callLogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_file, "field 'tvFile' and method 'onClick'");
    target.tvFile = Utils.castView(view, R.id.main_iv_file, "field 'tvFile'", ImageView.class);
    fileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_me, "field 'tvMe' and method 'onClick'");
    target.tvMe = Utils.castView(view, R.id.main_iv_me, "field 'tvMe'", ImageView.class);
    meClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", FrameLayout.class);
    target.llTabMenu = Utils.findRequiredViewAsType(source, R.id.ll_tab_menu, "field 'llTabMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // A null target means unbind already ran, so the call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevice = null;
    target.tvDiaInfo = null;
    target.tvFile = null;
    target.tvMe = null;
    target.etTest = null;
    target.mainContent = null;
    target.llTabMenu = null;

    // The listeners are removed so these views no longer reach the activity through the anonymous
    // click classes.
    deviceClickView.setOnClickListener(null);
    deviceClickView = null;
    callLogClickView.setOnClickListener(null);
    callLogClickView = null;
    fileClickView.setOnClickListener(null);
    fileClickView = null;
    meClickView.setOnClickListener(null);
    meClickView = null;
  }
}
