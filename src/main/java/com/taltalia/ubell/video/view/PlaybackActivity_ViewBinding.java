/*
 * Connects a PlaybackActivity to the views of its layout using Butter Knife helpers. The
 * constructor looks up each view by resource id and assigns it to an activity field. For sixteen
 * of those views it also attaches a debounced click listener, and every one of them forwards to
 * target.onViewClicked(v). The binding keeps the target and those sixteen clickable views so that
 * unbind can later detach every listener, null the activity's view fields and then let the
 * superclass clear its own bindings. The expected order is to construct once after the layout
 * exists and call unbind once; a second unbind throws.
 */
package com.taltalia.ubell.video.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.view.MyStrokeTextView;
import com.taltalia.ubell.publico.widget.DropDownMenu;

/**
 * Extends the title bar binding, so the views handled by TitlebarBaseActivity_ViewBinding are
 * bound by the superclass and released by the super.unbind call at the end of unbind.
 */
public class PlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which sets it to null; that null is the only marker
   * unbind checks to detect a repeated call.
   */
  private PlaybackActivity target;

  /**
   * Each of these holds a view that received a click listener, kept only so unbind can remove that
   * listener; views bound without a listener get no field here.
   */
  private View ivHBackView;
  private View ivHPlayView;
  private View ivHSoundView;
  private View ivHRecordView;
  private View ivHScreenshotView;
  private View ivPlayView;
  private View ivVoiceView;
  private View ivRecordView;
  private View ivSnapshotView;
  private View ivFullscreenView;
  private View ivDateAboveView;
  private View tvDateView;
  private View ivDateNextView;
  private View ivItemPlayView;
  private View ivHScreenSizeView;
  private View tvRefreshView;

  /**
   * Searches from the window's decor view, so every required id must already be present in the
   * activity's content when this runs, or the lookup throws.
   */
  public PlaybackActivity_ViewBinding(PlaybackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The superclass binds first with the same target and root, so its views are in place before
   * this class assigns any of its own.
   */
  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class;
    // the quoted text only names the field in that error message.
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", MyGLSurfaceView.class);
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    // Reused for every clickable view: each one is looked up, cast into the activity field, saved
    // in its binding field and given a listener before the next lookup overwrites this local.
    View view;
    // Looked up as a plain View first because the same reference is needed twice, once cast for
    // the activity field and once stored in ivHBackView for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
    target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
    ivHBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks and calls doClick only for those it
    // lets through; the anonymous class captures target, which ties the view to the activity until
    // the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor passes the clicked view to this one method, so the
        // activity tells buttons apart by the view itself, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_play, "field 'ivHPlay' and method 'onViewClicked'");
    target.ivHPlay = Utils.castView(view, R.id.iv_h_play, "field 'ivHPlay'", ImageView.class);
    ivHPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_sound, "field 'ivHSound' and method 'onViewClicked'");
    target.ivHSound = Utils.castView(view, R.id.iv_h_sound, "field 'ivHSound'", ImageView.class);
    ivHSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_record, "field 'ivHRecord' and method 'onViewClicked'");
    target.ivHRecord = Utils.castView(view, R.id.iv_h_record, "field 'ivHRecord'", ImageView.class);
    ivHRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_screenshot, "field 'ivHScreenshot' and method 'onViewClicked'");
    target.ivHScreenshot = Utils.castView(view, R.id.iv_h_screenshot, "field 'ivHScreenshot'", ImageView.class);
    ivHScreenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    ivSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    ivFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, so unbind only nulls the activity field and keeps no reference
    // here.
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_date_above, "field 'ivDateAbove' and method 'onViewClicked'");
    target.ivDateAbove = Utils.castView(view, R.id.iv_date_above, "field 'ivDateAbove'", ImageView.class);
    ivDateAboveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A TextView rather than an image, but it follows the same pattern: it is cast, stored and
    // made clickable like the date arrows beside it.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_next, "field 'ivDateNext' and method 'onViewClicked'");
    target.ivDateNext = Utils.castView(view, R.id.iv_date_next, "field 'ivDateNext'", ImageView.class);
    ivDateNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clDate = Utils.findRequiredViewAsType(source, R.id.cl_date, "field 'clDate'", ConstraintLayout.class);
    // Bound with findRequiredView and no cast, because the activity field accepts a plain View.
    target.vCutLine = Utils.findRequiredView(source, R.id.v_cut_line, "field 'vCutLine'");
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    // Both labels must be MyStrokeTextView instances; a plain TextView with these ids would fail
    // the type check and throw.
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
    target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    // Another view routed to onViewClicked, which brings the listener count to fourteen before the
    // screen size and refresh views are added.
    view = Utils.findRequiredView(source, R.id.iv_item_play, "field 'ivItemPlay' and method 'onViewClicked'");
    target.ivItemPlay = Utils.castView(view, R.id.iv_item_play, "field 'ivItemPlay'", ImageView.class);
    ivItemPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHorizontalToolbar = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_toolbar, "field 'llHorizontalToolbar'", LinearLayout.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.ddmMain = Utils.findRequiredViewAsType(source, R.id.ddm_main, "field 'ddmMain'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.iv_h_screen_size, "field 'ivHScreenSize' and method 'onViewClicked'");
    target.ivHScreenSize = Utils.castView(view, R.id.iv_h_screen_size, "field 'ivHScreenSize'", ImageView.class);
    ivHScreenSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three images are bound for display only and have no click handling.
    target.ivCutLintPlay = Utils.findRequiredViewAsType(source, R.id.iv_cut_lint_play, "field 'ivCutLintPlay'", ImageView.class);
    target.ivCutLintVoice = Utils.findRequiredViewAsType(source, R.id.iv_cut_lint_voice, "field 'ivCutLintVoice'", ImageView.class);
    target.ivCutLintRecord = Utils.findRequiredViewAsType(source, R.id.iv_cut_lint_record, "field 'ivCutLintRecord'", ImageView.class);
    target.ivWindow = Utils.findRequiredViewAsType(source, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    target.clNoRecord = Utils.findRequiredViewAsType(source, R.id.cl_no_record, "field 'clNoRecord'", ConstraintLayout.class);
    // The error text names only the method because the activity has no field for this view;
    // tvRefreshView is its only reference, kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases in three phases: the activity's view fields, then this class's listeners and view
   * references, then the superclass bindings.
   */
  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference view fields that were
    // already nulled and fail less clearly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any later call hits the guard even if a step below
    // throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so those views can be
    // collected even while the activity object is still reachable.
    target.svWindow = null;
    target.flWindow = null;
    target.ivHBack = null;
    target.ivHPlay = null;
    target.ivHSound = null;
    target.ivHRecord = null;
    target.ivHScreenshot = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivFullscreen = null;
    target.llMiddle = null;
    target.ivDateAbove = null;
    target.tvDate = null;
    target.ivDateNext = null;
    target.clDate = null;
    target.vCutLine = null;
    target.rvRecord = null;
    target.tvChannel = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.pbLoad = null;
    target.chRecord = null;
    target.llRecordingTime = null;
    target.tvTimeStart = null;
    target.sbTime = null;
    target.tvTimeEnd = null;
    target.llTime = null;
    target.ivItemPlay = null;
    target.llHorizontalToolbar = null;
    target.llControl = null;
    target.ddmMain = null;
    target.ivHScreenSize = null;
    target.ivCutLintPlay = null;
    target.ivCutLintVoice = null;
    target.ivCutLintRecord = null;
    target.ivWindow = null;
    target.clNoRecord = null;

    // Removing each listener breaks the path from view to listener to captured target; nulling the
    // field then drops this binding's own hold on the view. Each pair must run before the field is
    // cleared, or the listener could no longer be reached.
    ivHBackView.setOnClickListener(null);
    ivHBackView = null;
    ivHPlayView.setOnClickListener(null);
    ivHPlayView = null;
    ivHSoundView.setOnClickListener(null);
    ivHSoundView = null;
    ivHRecordView.setOnClickListener(null);
    ivHRecordView = null;
    ivHScreenshotView.setOnClickListener(null);
    ivHScreenshotView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivSnapshotView.setOnClickListener(null);
    ivSnapshotView = null;
    ivFullscreenView.setOnClickListener(null);
    ivFullscreenView = null;
    ivDateAboveView.setOnClickListener(null);
    ivDateAboveView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivDateNextView.setOnClickListener(null);
    ivDateNextView = null;
    ivItemPlayView.setOnClickListener(null);
    ivItemPlayView = null;
    ivHScreenSizeView.setOnClickListener(null);
    ivHScreenSizeView = null;
    // tvRefreshView is handled like the rest even though the activity never saw it, since this
    // binding alone held its reference.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;

    // Called last, after this class's own references are gone, so the title bar views are released
    // after the PlaybackActivity-specific ones.
    super.unbind();
  }
}
