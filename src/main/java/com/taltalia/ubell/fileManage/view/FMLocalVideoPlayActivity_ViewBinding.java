/*
 * Wires the local video playback screen's views to FMLocalVideoPlayActivity in the ButterKnife
 * style. The constructor looks up each required view under the given root and stores it in the
 * activity's fields. Clicks on the background image and on the two menu icons all go to
 * target.onViewClicked. unbind reverses this by clearing every field and listener, and it may run
 * only once after construction.
 */
package com.taltalia.ubell.fileManage.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.view.MyStrokeTextView;

public class FMLocalVideoPlayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held so that unbind can clear the same activity's fields. It is set to null by unbind, which
   * is how a second unbind is detected.
   */
  private FMLocalVideoPlayActivity target;

  /**
   * This field and the next two keep the three clickable views, so that unbind can detach their
   * listeners after the activity's fields are cleared.
   */
  private View view7f0801a5;

  private View view7f080184;

  private View view7f080185;

  public FMLocalVideoPlayActivity_ViewBinding(FMLocalVideoPlayActivity target) {
    // Uses the window's decor view as the search root, so every id below must be present somewhere
    // in the activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public FMLocalVideoPlayActivity_ViewBinding(final FMLocalVideoPlayActivity target, View source) {
    // The superclass binds its own views first; the fields below belong only to this screen.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, if the id is absent or the view has another type. A layout change therefore fails at
    // bind time instead of later with a null field.
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", MyGLSurfaceView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_video_bg, "field 'ivVideoBg' and method 'onViewClicked'");
    target.ivVideoBg = Utils.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'", ImageView.class);
    view7f0801a5 = view;
    // DebouncingOnClickListener drops rapid repeat taps. All three click targets share one
    // handler, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.sb_player, "field 'sbPlayer'", SeekBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu_pause, "field 'ivMenuPause' and method 'onViewClicked'");
    target.ivMenuPause = Utils.castView(view, R.id.iv_menu_pause, "field 'ivMenuPause'", ImageView.class);
    view7f080184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_voice, "field 'ivMenuVoice' and method 'onViewClicked'");
    target.ivMenuVoice = Utils.castView(view, R.id.iv_menu_voice, "field 'ivMenuVoice'", ImageView.class);
    view7f080185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
    target.llSeekBar = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'llSeekBar'", LinearLayout.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
  }

  @Override
  public void unbind() {
    FMLocalVideoPlayActivity target = this.target;
    // Guards against a second unbind: target is set to null just below, so a repeat call fails
    // fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surface = null;
    target.ivVideoBg = null;
    target.tvCurrent = null;
    target.sbPlayer = null;
    target.tvTotal = null;
    target.ivMenuPause = null;
    target.ivMenuVoice = null;
    target.llBottomMenu = null;
    target.llSeekBar = null;
    target.rlBackground = null;
    target.flWindow = null;
    target.tvChannel = null;
    target.tvTime = null;

    // Listeners are removed so the views no longer hold anonymous classes that capture the
    // activity.
    view7f0801a5.setOnClickListener(null);
    view7f0801a5 = null;
    view7f080184.setOnClickListener(null);
    view7f080184 = null;
    view7f080185.setOnClickListener(null);
    view7f080185 = null;

    // Superclass cleanup runs last, after this class's own fields, in the reverse of the
    // constructor's order.
    super.unbind();
  }
}
