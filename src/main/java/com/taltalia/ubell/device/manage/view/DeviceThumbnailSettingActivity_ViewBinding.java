/*
 * Finds the thumbnail screen's image view and two buttons under a root view, assigns them to the
 * activity's fields and sends clicks on both buttons to onViewClicked, which switches on the
 * view's id. unbind clears the fields and listeners once, then runs the superclass cleanup.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceThumbnailSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceThumbnailSettingActivity target;

  private View btDeleteView;

  private View btBrowseView;

  public DeviceThumbnailSettingActivity_ViewBinding(DeviceThumbnailSettingActivity target) {
    // The window's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceThumbnailSettingActivity_ViewBinding(final DeviceThumbnailSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    btDeleteView = view;
    // The debouncing listener ignores a repeat tap before the main thread's next pass, so one tap
    // starts at most one picker or delete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_browse, "field 'btBrowse' and method 'onViewClicked'");
    target.btBrowse = Utils.castView(view, R.id.bt_browse, "field 'btBrowse'", Button.class);
    btBrowseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceThumbnailSettingActivity target = this.target;
    // A second call throws rather than clearing an already empty binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.btDelete = null;
    target.btBrowse = null;

    // Clearing listeners drops their reference to the activity through the captured target.
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
    btBrowseView.setOnClickListener(null);
    btBrowseView = null;

    super.unbind();
  }
}
