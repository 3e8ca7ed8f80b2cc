/*
 * Connects a PreviewActivity to the views of its layout: the constructor finds each view by
 * resource id, checks its type, stores it in a field of the activity, and attaches a click
 * listener to the clickable ones. Every click listener forwards the clicked view to the activity's
 * single onViewClicked method, which receives all eighteen clickable controls and must tell them
 * apart by the view it is given. The binding keeps its own reference to each clickable view, so
 * unbind can detach the listeners after the activity's fields are cleared. Construct it only once
 * the layout is inflated, and call unbind at most once. The base binding is set up before this one
 * and released after it.
 */
package com.taltalia.ubell.video.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.view.MyChannelImageView;
import com.taltalia.ubell.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.ubell.video.widget.CustomLayout;
import com.taltalia.ubell.video.widget.PreviewHorizontalUnlockLayout;
import com.taltalia.ubell.video.widget.PreviewVerticalUnlockLayout;

public class PreviewActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the binding as already
   * released, and unbind uses that to reject a second call.
   */
  private PreviewActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so unbind can still reach
   * them to remove listeners after those fields are set to null. Each is assigned once in the
   * constructor.
   */
  private View unlockView;

  private View backView;

  private View playView;

  private View soundView;

  private View recordView;

  private View screenshotView;

  private View screenSizeView;

  private View channelView;

  private View videoFpsView;

  private View hUnlockView;

  private View hUnlock1View;

  private View hUnlock2View;

  private View playIconView;

  private View voiceView;

  private View recordIconView;

  private View snapshotView;

  private View channelIconView;

  private View fullscreenView;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run first;
   * otherwise the required lookups below find no views and throw.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    // The base binding is set up first. A failure there stops construction before this class binds
    // anything.
    super(target, source);

    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent from the source hierarchy or the view has another type. A layout that lacks any of
    // these ids therefore cannot be bound at all.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
    // Reused for each clickable view. It carries the raw lookup result to the cast, to the private
    // field and to the listener in turn.
    View view;
    // Views that take clicks are first found untyped, so the same object can be cast into the
    // activity field and also kept in a private field of this binding. The description names both
    // the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.iv_unlock, "field 'ivUnlock' and method 'onViewClicked'");
    target.ivUnlock = Utils.castView(view, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
    unlockView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances and
    // re-enables it on the next main-thread pass. A second tap on any bound control that arrives
    // before then is dropped rather than delivered to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself, so the shared handler can branch on it. The anonymous
        // listener captures the constructor's target parameter, not the field.
        target.onViewClicked(p0);
      }
    });
    // Views bound this way are only assigned to the activity; no listener is attached to them
    // here.
    target.rlUnlock = Utils.findRequiredViewAsType(source, R.id.rl_unlock, "field 'rlUnlock'", LinearLayout.class);
    target.ivTalk = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
    target.tvPressTalk = Utils.findRequiredViewAsType(source, R.id.tv_press_talk, "field 'tvPressTalk'", TextView.class);
    target.llOperatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_operator_layout, "field 'llOperatorLayout'", LinearLayout.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", CustomLayout.class);
    target.previewVerticalUnlockLayout = Utils.findRequiredViewAsType(source, R.id.pvUnlock, "field 'previewVerticalUnlockLayout'", PreviewVerticalUnlockLayout.class);
    // Same find, cast, keep and listen sequence as the unlock control. The cast type on each line
    // must match the layout's view, or construction fails.
    view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
    target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_play, "field 'ivHPlay' and method 'onViewClicked'");
    target.ivHPlay = Utils.castView(view, R.id.iv_h_play, "field 'ivHPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_sound, "field 'ivHSound' and method 'onViewClicked'");
    target.ivHSound = Utils.castView(view, R.id.iv_h_sound, "field 'ivHSound'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_record, "field 'ivHRecord' and method 'onViewClicked'");
    target.ivHRecord = Utils.castView(view, R.id.iv_h_record, "field 'ivHRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_screenshot, "field 'ivHScreenshot' and method 'onViewClicked'");
    target.ivHScreenshot = Utils.castView(view, R.id.iv_h_screenshot, "field 'ivHScreenshot'", ImageView.class);
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_screen_size, "field 'ivHScreenSize' and method 'onViewClicked'");
    target.ivHScreenSize = Utils.castView(view, R.id.iv_h_screen_size, "field 'ivHScreenSize'", ImageView.class);
    screenSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_channel, "field 'ivHChannel' and method 'onViewClicked'");
    // Cast to MyChannelImageView rather than ImageView, so the layout element for this id must be
    // that class or a subclass of it.
    target.ivHChannel = Utils.castView(view, R.id.iv_h_channel, "field 'ivHChannel'", MyChannelImageView.class);
    channelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_video_fps, "field 'ivHVideoFps' and method 'onViewClicked'");
    target.ivHVideoFps = Utils.castView(view, R.id.iv_h_video_fps, "field 'ivHVideoFps'", ImageView.class);
    videoFpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This unlock control and the two bound further down are all wired to the same handler; this
    // class makes no distinction between them.
    view = Utils.findRequiredView(source, R.id.iv_h_unlock, "field 'ivHUnlock' and method 'onViewClicked'");
    target.ivHUnlock = Utils.castView(view, R.id.iv_h_unlock, "field 'ivHUnlock'", ImageView.class);
    hUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llUnlockBar = Utils.findRequiredViewAsType(source, R.id.ll_unlock_bar, "field 'llUnlockBar'", LinearLayout.class);
    target.ivHTalk = Utils.findRequiredViewAsType(source, R.id.iv_h_talk, "field 'ivHTalk'", ImageView.class);
    target.llHorizontalToolbar = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_toolbar, "field 'llHorizontalToolbar'", LinearLayout.class);
    target.llHButton = Utils.findRequiredViewAsType(source, R.id.ll_h_btn, "field 'llHButton'", LinearLayout.class);
    target.previewHorizontalUnlockLayout = Utils.findRequiredViewAsType(source, R.id.phUnlock, "field 'previewHorizontalUnlockLayout'", PreviewHorizontalUnlockLayout.class);
    target.rlHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.rl_horizontal_operate_layout, "field 'rlHorizontalOperateLayout'", RelativeLayout.class);
    // Chronometers are only bound here; this class never starts, stops or resets them.
    target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
    target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
    target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
    target.llTalkingTime = Utils.findRequiredViewAsType(source, R.id.ll_talking_time, "field 'llTalkingTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_h_unlock_1, "field 'ivHUnlock1' and method 'onViewClicked'");
    target.ivHUnlock1 = Utils.castView(view, R.id.iv_h_unlock_1, "field 'ivHUnlock1'", ImageView.class);
    hUnlock1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_unlock_2, "field 'ivHUnlock2' and method 'onViewClicked'");
    target.ivHUnlock2 = Utils.castView(view, R.id.iv_h_unlock_2, "field 'ivHUnlock2'", ImageView.class);
    hUnlock2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'tvDebugInfo'", TextView.class);
    // This group of controls has its own views and private fields, yet its clicks go to the same
    // onViewClicked as the group above.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_channel, "field 'ivChannel' and method 'onViewClicked'");
    // As with the other channel control, the element for this id must be a MyChannelImageView, or
    // the cast throws.
    target.ivChannel = Utils.castView(view, R.id.iv_channel, "field 'ivChannel'", MyChannelImageView.class);
    channelIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id here throws after the earlier listeners are already attached, since nothing
    // above is rolled back.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.ivTalkIcon = Utils.findRequiredViewAsType(source, R.id.iv_talk_icon, "field 'ivTalkIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method works on the
    // activity while the binding already reports itself as released.
    PreviewActivity target = this.target;
    // A second call to unbind ends here, because the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references. Any activity code that
    // reads these fields after unbind will get null.
    target.grid = null;
    target.ivUnlock = null;
    target.rlUnlock = null;
    target.ivTalk = null;
    target.tvPressTalk = null;
    target.llOperatorLayout = null;
    target.customLayout = null;
    target.previewVerticalUnlockLayout = null;
    target.ivHBack = null;
    target.ivHPlay = null;
    target.ivHSound = null;
    target.ivHRecord = null;
    target.ivHScreenshot = null;
    target.ivHScreenSize = null;
    target.ivHChannel = null;
    target.ivHVideoFps = null;
    target.ivHUnlock = null;
    target.llUnlockBar = null;
    target.ivHTalk = null;
    target.llHorizontalToolbar = null;
    target.llHButton = null;
    target.previewHorizontalUnlockLayout = null;
    target.rlHorizontalOperateLayout = null;
    target.chRecord = null;
    target.llRecordingTime = null;
    target.chTalk = null;
    target.llTalkingTime = null;
    target.ivHUnlock1 = null;
    target.ivHUnlock2 = null;
    target.tvDebugInfo = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivChannel = null;
    target.ivFullscreen = null;
    target.llControl = null;
    target.ivTalkIcon = null;

    // Listeners are detached through the binding's own references. Each setOnClickListener(null)
    // also removes from the view the anonymous listener, which holds the activity.
    unlockView.setOnClickListener(null);
    unlockView = null;
    backView.setOnClickListener(null);
    backView = null;
    playView.setOnClickListener(null);
    playView = null;
    soundView.setOnClickListener(null);
    soundView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    screenshotView.setOnClickListener(null);
    screenshotView = null;
    screenSizeView.setOnClickListener(null);
    screenSizeView = null;
    channelView.setOnClickListener(null);
    channelView = null;
    videoFpsView.setOnClickListener(null);
    videoFpsView = null;
    hUnlockView.setOnClickListener(null);
    hUnlockView = null;
    hUnlock1View.setOnClickListener(null);
    hUnlock1View = null;
    hUnlock2View.setOnClickListener(null);
    hUnlock2View = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    recordIconView.setOnClickListener(null);
    recordIconView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    channelIconView.setOnClickListener(null);
    channelIconView = null;
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;

    // Runs last, so the base binding releases its own views only after this class has finished,
    // the reverse of the constructor's order.
    super.unbind();
  }
}
