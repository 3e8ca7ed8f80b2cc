/*
 * Connects FMImagePagerActivity's view fields and click handler to its layout. The constructor
 * looks up the pager, edit bar and background views, then wires the share and delete icons to
 * onViewClicked. unbind reverses this.
 */
package com.taltalia.ubell.fileManage.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.view.MultiTouchViewPager;

public class FMImagePagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FMImagePagerActivity target;

  private View ivFileShare;
  private View ivFileDelete;

  public FMImagePagerActivity_ViewBinding(FMImagePagerActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public FMImagePagerActivity_ViewBinding(final FMImagePagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", MultiTouchViewPager.class);
    target.llEditInfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_info, "field 'llEditInfo'", LinearLayout.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_file_share, "method 'onViewClicked'");
    ivFileShare = view;
    // The debouncing listener ignores clicks that follow too closely on an earlier click, so a
    // double tap does not start the share or delete flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_delete, "method 'onViewClicked'");
    ivFileDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FMImagePagerActivity target = this.target;
    // unbind may only run once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.llEditInfo = null;
    target.rlBackground = null;

    // Removing the listeners drops their references to the activity before the parent binding
    // unbinds.
    ivFileShare.setOnClickListener(null);
    ivFileShare = null;
    ivFileDelete.setOnClickListener(null);
    ivFileDelete = null;

    super.unbind();
  }
}
