/*
 * Looks up the unlock QR code add screen's views under a given root view and stores them in the
 * activity's fields. It routes clicks on six views to one onViewClicked handler, which tells them
 * apart by the view passed in. The superclass binding handles the title bar first. unbind undoes
 * the work: it drops the activity reference, nulls the activity's view fields, detaches every
 * click listener and then lets the superclass clean up. It may run only once per binding.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddUnlockQrCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind so unbind can clear the activity's fields; null afterwards marks the binding
   * as spent.
   */
  private DeviceAddUnlockQrCodeActivity target;

  /**
   * These View fields are kept only so unbind can remove their click listeners; bt_ok and
   * cl_content have no field on the activity, so these references are the only handles to them
   * here.
   */
  private View btDeleteView;

  private View ivUnlimitedView;

  private View ivForeverView;

  private View clTimeView;

  private View btOkView;

  private View clContentView;

  public DeviceAddUnlockQrCodeActivity_ViewBinding(DeviceAddUnlockQrCodeActivity target) {
    // For an activity the whole window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddUnlockQrCodeActivity_ViewBinding(final DeviceAddUnlockQrCodeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.llAllUnlock = Utils.findRequiredViewAsType(source, R.id.ll_all_unlock, "field 'llAllUnlock'", LinearLayout.class);
    target.rvChannelList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvChannelList'", RecyclerView.class);
    // Both the field and the handler need this view, so it is found once, cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    btDeleteView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main
    // thread's next pass, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etQrCodeName = Utils.findRequiredViewAsType(source, R.id.et_qr_code_name, "field 'etQrCodeName'", EditText.class);
    target.etQrCodeUseNum = Utils.findRequiredViewAsType(source, R.id.et_qr_code_limited, "field 'etQrCodeUseNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_unlimited, "field 'ivUnlimited' and method 'onViewClicked'");
    target.ivUnlimited = Utils.castView(view, R.id.iv_unlimited, "field 'ivUnlimited'", ImageView.class);
    ivUnlimitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_minute, "field 'tvMinute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_forever, "field 'ivForever' and method 'onViewClicked'");
    target.ivForever = Utils.castView(view, R.id.iv_forever, "field 'ivForever'", ImageView.class);
    ivForeverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_time, "field 'clTime' and method 'onViewClicked'");
    target.clTime = Utils.castView(view, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
    clTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click handler is bound here; the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onViewClicked'");
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_content, "method 'onViewClicked'");
    clContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddUnlockQrCodeActivity target = this.target;
    // A second unbind fails at once instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after the binding ends.
    target.llAllUnlock = null;
    target.rvChannelList = null;
    target.btDelete = null;
    target.etQrCodeName = null;
    target.etQrCodeUseNum = null;
    target.ivUnlimited = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.ivForever = null;
    target.clTime = null;

    // Each anonymous listener reaches the activity through the captured target, so removing them
    // breaks that link from the views.
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
    ivUnlimitedView.setOnClickListener(null);
    ivUnlimitedView = null;
    ivForeverView.setOnClickListener(null);
    ivForeverView = null;
    clTimeView.setOnClickListener(null);
    clTimeView = null;
    btOkView.setOnClickListener(null);
    btOkView = null;
    clContentView.setOnClickListener(null);
    clContentView = null;

    // Superclass cleanup runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
