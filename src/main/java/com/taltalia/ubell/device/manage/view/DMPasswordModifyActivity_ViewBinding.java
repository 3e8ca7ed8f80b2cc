/*
 * Binds the password-modify screen's views to fields of a DMPasswordModifyActivity and routes taps
 * on its save button to the activity's onClick, using ButterKnife's lookup helpers on top of the
 * title-bar base binding. The constructor looks up each required view under the given root and
 * assigns it to the activity. It keeps the save button so unbind can detach its listener. unbind
 * clears every bound field and the listener, then lets the base class release its own bindings; a
 * second call throws.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DMPasswordModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private DMPasswordModifyActivity target;

  /**
   * The save button, kept so unbind can remove the click listener set on it.
   */
  private View view7f080071;

  @UiThread
  public DMPasswordModifyActivity_ViewBinding(DMPasswordModifyActivity target) {
    // Searches the whole window content, so the activity's layout must already be in place or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMPasswordModifyActivity_ViewBinding(final DMPasswordModifyActivity target, View source) {
    // The base binding runs first, so the title-bar views are bound before this screen's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has another type, so layout and field changes must be made together.
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'etOldPass'", EditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etNewPass'", EditText.class);
    target.etConfirmPass = Utils.findRequiredViewAsType(source, R.id.et_confirm_pass, "field 'etConfirmPass'", EditText.class);
    target.llOld = Utils.findRequiredViewAsType(source, R.id.ll_old, "field 'llOld'", LinearLayout.class);
    target.tvAdmin = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'tvAdmin'", TextView.class);
    target.llModifyNew = Utils.findRequiredViewAsType(source, R.id.ll_modify_new, "field 'llModifyNew'", LinearLayout.class);
    target.llModifyConfirm = Utils.findRequiredViewAsType(source, R.id.ll_modify_confirm, "field 'llModifyConfirm'", LinearLayout.class);
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    target.etNew2 = Utils.findRequiredViewAsType(source, R.id.et_new_2, "field 'etNew2'", EditText.class);
    target.llModifyNew2 = Utils.findRequiredViewAsType(source, R.id.ll_modify_new_2, "field 'llModifyNew2'", LinearLayout.class);
    target.etConfirm2 = Utils.findRequiredViewAsType(source, R.id.et_confirm_2, "field 'etConfirm2'", EditText.class);
    target.llModifyConfirm2 = Utils.findRequiredViewAsType(source, R.id.ll_modify_confirm_2, "field 'llModifyConfirm2'", LinearLayout.class);
    target.tvNewPassword = Utils.findRequiredViewAsType(source, R.id.tv_new_password, "field 'tvNewPassword'", TextView.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password, "field 'tvConfirmPassword'", TextView.class);
    target.tvNewPassword2 = Utils.findRequiredViewAsType(source, R.id.tv_new_password_2, "field 'tvNewPassword2'", TextView.class);
    target.tvConfirmPassword2 = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password_2, "field 'tvConfirmPassword2'", TextView.class);

    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    view7f080071 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on save does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DMPasswordModifyActivity target = this.target;
    // Stops a second unbind, which would otherwise work on an activity this binding no longer
    // holds.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etOldPass = null;
    target.etNewPass = null;
    target.etConfirmPass = null;
    target.llOld = null;
    target.tvAdmin = null;
    target.llModifyNew = null;
    target.llModifyConfirm = null;
    target.tvUnlock = null;
    target.etNew2 = null;
    target.llModifyNew2 = null;
    target.etConfirm2 = null;
    target.llModifyConfirm2 = null;
    target.tvNewPassword = null;
    target.tvConfirmPassword = null;
    target.tvNewPassword2 = null;
    target.tvConfirmPassword2 = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
    // The base bindings are released last, after this screen's own fields.
    super.unbind();
  }
}
