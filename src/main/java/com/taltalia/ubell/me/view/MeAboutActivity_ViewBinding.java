/*
 * Binds the about screen's views to the activity: it looks up the version label and three other
 * clickable views, stores the label in the activity's field, and routes all four clicks to its
 * onClick. unbind reverses this and can run only once.
 */
package com.taltalia.ubell.me.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeAboutActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private MeAboutActivity target;

  private View tvVersionAboutView;
  private View iconView;
  private View appNameView;
  private View privacyPolicyView;

  public MeAboutActivity_ViewBinding(MeAboutActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MeAboutActivity_ViewBinding(final MeAboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_version_about, "field 'tvVersionAbout' and method 'onClick'");
    target.tvVersionAbout = Utils.castView(view, R.id.tv_version_about, "field 'tvVersionAbout'", TextView.class);
    tvVersionAboutView = view;
    // Each listener debounces rapid repeated clicks before forwarding the clicked view, whose id
    // onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_name, "method 'onClick'");
    appNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_privacy_policy, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeAboutActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, since target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionAbout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    tvVersionAboutView.setOnClickListener(null);
    tvVersionAboutView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    appNameView.setOnClickListener(null);
    appNameView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;

    super.unbind();
  }
}
