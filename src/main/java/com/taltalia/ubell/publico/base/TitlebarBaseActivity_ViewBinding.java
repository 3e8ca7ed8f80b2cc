/*
 * Butter Knife binding that looks up the publico_titlebar view in the activity's decor view, or in
 * a given root, and stores it in mTitlebar.
 */
package com.taltalia.ubell.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseActivity_ViewBinding implements Unbinder {
  private TitlebarBaseActivity target;

  public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    TitlebarBaseActivity target = this.target;
    // Unbinding clears both the view field and the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
  }
}
