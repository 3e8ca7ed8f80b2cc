/*
 * Binds DMConfigActivity's layout views into the activity's fields and sends clicks on fifteen of
 * them to the activity's single onViewClicked handler. Seven more views (the voice model and
 * bit-rate texts and five icons) are bound for display only. The constructor fills every field.
 * unbind() later clears those fields, detaches the listeners and hands off to the title bar base
 * binding. Because unbind() runs through the target check, calling it twice throws instead of
 * clearing twice.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.util.MyMarqueeTextView;

public class DMConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind(). A null value is how a second
   * unbind() is detected.
   */
  private DMConfigActivity target;

  /**
   * These View references are kept only so unbind() can remove the click listeners. Plain View is
   * enough because only setOnClickListener is called on them.
   */
  private View tvDeviceNameView;
  private View llSelectVoiceModelView;
  private View llFpsView;
  private View llRingAlertView;
  private View llZoneAlertView;
  private View llMoveAlertView;
  private View llUpgradeView;
  private View btSynTimeView;
  private View btDelDeviceView;
  private View tvModifyPasswordView;
  private View tvModifyUnlockPasswordView;
  private View llPinToUnlockView;
  private View tvConfigWifiView;
  private View tvQrCodeSettingsView;
  private View tvSelectThumbView;

  /**
   * Uses the window's decor view as the lookup root, so the whole window is searched. The
   * activity's content view must already be set, or the required lookups below throw.
   */
  public DMConfigActivity_ViewBinding(DMConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DMConfigActivity_ViewBinding(final DMConfigActivity target, View source) {
    // The base binding binds the title bar views first, so the inherited fields are ready before
    // this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent. The quoted description is
    // used only in that exception's message.
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, so a layout type change fails here
    // rather than later in the activity.
    target.tvDeviceName = Utils.castView(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    tvDeviceNameView = view;
    // Each of the fifteen listeners calls the same onViewClicked and passes the clicked view, so
    // the activity tells the rows apart by view id. ButterKnife's debounce flag is shared by all
    // debounced listeners, so two quick taps, even on different rows, produce only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // have no click handler.
    target.tvVoiceModel = Utils.findRequiredViewAsType(source, R.id.tv_voice_model, "field 'tvVoiceModel'", MyMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_voice_model, "field 'llSelectVoiceModel' and method 'onViewClicked'");
    target.llSelectVoiceModel = Utils.castView(view, R.id.ll_select_voice_model, "field 'llSelectVoiceModel'", LinearLayout.class);
    llSelectVoiceModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBitStrCur = Utils.findRequiredViewAsType(source, R.id.tv_bit_str_cur, "field 'tvBitStrCur'", MyMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fps, "field 'llFps' and method 'onViewClicked'");
    target.llFps = Utils.castView(view, R.id.ll_fps, "field 'llFps'", LinearLayout.class);
    llFpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRingAlert = Utils.findRequiredViewAsType(source, R.id.iv_ring_alert, "field 'ivRingAlert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_ring_alert, "field 'llRingAlert' and method 'onViewClicked'");
    target.llRingAlert = Utils.castView(view, R.id.ll_ring_alert, "field 'llRingAlert'", LinearLayout.class);
    llRingAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivMoveAlert is bound beside the zone row and ivZoneAlert beside the move row. Each lookup is
    // independent, so this order has no effect on the result.
    target.ivMoveAlert = Utils.findRequiredViewAsType(source, R.id.iv_move_alert, "field 'ivMoveAlert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zone_alert, "field 'llZoneAlert' and method 'onViewClicked'");
    target.llZoneAlert = Utils.castView(view, R.id.ll_zone_alert, "field 'llZoneAlert'", LinearLayout.class);
    llZoneAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivZoneAlert = Utils.findRequiredViewAsType(source, R.id.iv_zone_alert, "field 'ivZoneAlert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_move_alert, "field 'llMoveAlert' and method 'onViewClicked'");
    target.llMoveAlert = Utils.castView(view, R.id.ll_move_alert, "field 'llMoveAlert'", LinearLayout.class);
    llMoveAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUpgradeIcon = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_icon, "field 'ivUpgradeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_upgrade, "field 'llUpgrade' and method 'onViewClicked'");
    target.llUpgrade = Utils.castView(view, R.id.ll_upgrade, "field 'llUpgrade'", LinearLayout.class);
    llUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Buttons are cast to Button, so the activity's btSynTime and btDelDevice fields must be
    // Button or a supertype.
    view = Utils.findRequiredView(source, R.id.bt_syn_time, "field 'btSynTime' and method 'onViewClicked'");
    target.btSynTime = Utils.castView(view, R.id.bt_syn_time, "field 'btSynTime'", Button.class);
    btSynTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_del_device, "field 'btDelDevice' and method 'onViewClicked'");
    target.btDelDevice = Utils.castView(view, R.id.bt_del_device, "field 'btDelDevice'", Button.class);
    btDelDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPinToUnlock = Utils.findRequiredViewAsType(source, R.id.iv_pin_to_unlock, "field 'ivPinToUnlock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_password, "field 'tvModifyPassword' and method 'onViewClicked'");
    target.tvModifyPassword = Utils.castView(view, R.id.tv_modify_password, "field 'tvModifyPassword'", TextView.class);
    tvModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_unlock_password, "field 'tvModifyUnlockPassword' and method 'onViewClicked'");
    target.tvModifyUnlockPassword = Utils.castView(view, R.id.tv_modify_unlock_password, "field 'tvModifyUnlockPassword'", TextView.class);
    tvModifyUnlockPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pin_to_unlock, "field 'llPinToUnlock' and method 'onViewClicked'");
    target.llPinToUnlock = Utils.castView(view, R.id.ll_pin_to_unlock, "field 'llPinToUnlock'", LinearLayout.class);
    llPinToUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_config_wifi, "field 'tvConfigWifi' and method 'onViewClicked'");
    target.tvConfigWifi = Utils.castView(view, R.id.tv_config_wifi, "field 'tvConfigWifi'", TextView.class);
    tvConfigWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_code_settings, "field 'tvQrCodeSettings' and method 'onViewClicked'");
    target.tvQrCodeSettings = Utils.castView(view, R.id.tv_qr_code_settings, "field 'tvQrCodeSettings'", TextView.class);
    tvQrCodeSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_thumb, "field 'tvSelectThumb' and method 'onViewClicked'");
    target.tvSelectThumb = Utils.castView(view, R.id.tv_select_thumb, "field 'tvSelectThumb'", TextView.class);
    tvSelectThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied into a local and nulled before any clearing. A repeated unbind()
    // therefore fails at the check below instead of dereferencing views that are already cleared.
    DMConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding the view hierarchy after unbinding, even
    // if the activity object lives on.
    target.tvDeviceName = null;
    target.tvVoiceModel = null;
    target.llSelectVoiceModel = null;
    target.tvBitStrCur = null;
    target.llFps = null;
    target.ivRingAlert = null;
    target.llRingAlert = null;
    target.ivMoveAlert = null;
    target.llZoneAlert = null;
    target.ivZoneAlert = null;
    target.llMoveAlert = null;
    target.ivUpgradeIcon = null;
    target.llUpgrade = null;
    target.btSynTime = null;
    target.btDelDevice = null;
    target.ivPinToUnlock = null;
    target.tvModifyPassword = null;
    target.tvModifyUnlockPassword = null;
    target.llPinToUnlock = null;
    target.tvConfigWifi = null;
    target.tvQrCodeSettings = null;
    target.tvSelectThumb = null;

    // The anonymous listeners capture target. Removing them breaks the link from each view back to
    // the activity, and nulling the saved view drops this binding's own reference.
    tvDeviceNameView.setOnClickListener(null);
    tvDeviceNameView = null;
    llSelectVoiceModelView.setOnClickListener(null);
    llSelectVoiceModelView = null;
    llFpsView.setOnClickListener(null);
    llFpsView = null;
    llRingAlertView.setOnClickListener(null);
    llRingAlertView = null;
    llZoneAlertView.setOnClickListener(null);
    llZoneAlertView = null;
    llMoveAlertView.setOnClickListener(null);
    llMoveAlertView = null;
    llUpgradeView.setOnClickListener(null);
    llUpgradeView = null;
    btSynTimeView.setOnClickListener(null);
    btSynTimeView = null;
    btDelDeviceView.setOnClickListener(null);
    btDelDeviceView = null;
    tvModifyPasswordView.setOnClickListener(null);
    tvModifyPasswordView = null;
    tvModifyUnlockPasswordView.setOnClickListener(null);
    tvModifyUnlockPasswordView = null;
    llPinToUnlockView.setOnClickListener(null);
    llPinToUnlockView = null;
    tvConfigWifiView.setOnClickListener(null);
    tvConfigWifiView = null;
    tvQrCodeSettingsView.setOnClickListener(null);
    tvQrCodeSettingsView = null;
    tvSelectThumbView.setOnClickListener(null);
    tvSelectThumbView = null;

    // The base bindings are cleared last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
