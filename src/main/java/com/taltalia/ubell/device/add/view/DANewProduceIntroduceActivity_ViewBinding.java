/*
 * Binds the intro screen's note text, reset image, failure text and its two buttons from a root
 * view into the activity's fields, and sends clicks on both buttons to the activity's single
 * onViewClicked. The superclass binding runs first, so the title bar views are bound before these.
 * unbind clears the fields and click listeners and then hands off to the superclass unbind; a
 * second call throws because target is already null.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DANewProduceIntroduceActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DANewProduceIntroduceActivity target;

  private View btConfirmView;

  private View btContinueView;

  /**
   * Searches from the window's decor view, so every id bound below must be present somewhere in
   * the activity's content.
   */
  public DANewProduceIntroduceActivity_ViewBinding(DANewProduceIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DANewProduceIntroduceActivity_ViewBinding(final DANewProduceIntroduceActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.lvDeviceReset = Utils.findRequiredViewAsType(source, R.id.lv_device_reset, "field 'lvDeviceReset'", ImageView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'tvFail'", TextView.class);
    View view;
    // The description string only appears in the exception thrown when bt_confirm is missing from
    // source; the same view is then cast and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // re-enables it, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onViewClicked'");
    target.btContinue = Utils.castView(view, R.id.bt_continue, "field 'btContinue'", Button.class);
    btContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DANewProduceIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNote = null;
    target.lvDeviceReset = null;
    target.tvFail = null;
    target.btConfirm = null;
    target.btContinue = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the activity.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    btContinueView.setOnClickListener(null);
    btContinueView = null;

    super.unbind();
  }
}
