/*
 * Binds the voice-setup screen's volume hint, status text and next button into the activity's
 * fields, and routes next-button clicks to onNextClick. unbind nulls those fields, detaches the
 * listener and then defers to the superclass. Calling it twice throws.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DAVoiceSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAVoiceSetActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View btNextView;

  public DAVoiceSetActivity_ViewBinding(DAVoiceSetActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DAVoiceSetActivity_ViewBinding(final DAVoiceSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvVolumeHint = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint, "field 'tvVolumeHint'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // A single lookup supplies both the button field and the click target.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNextClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    DAVoiceSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail at the guard.
    this.target = null;

    target.tvVolumeHint = null;
    target.tvStatus = null;
    target.btNext = null;

    btNextView.setOnClickListener(null);
    btNextView = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
