/*
 * Binds six views of a fragment's inflated layout into its fields by resource id, and clears those
 * fields again on unbind; the constructor needs the layout to exist already, and unbind may run
 * only once.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MainMessageTypeFragment_ViewBinding implements Unbinder {
  private MainMessageTypeFragment target;

  public MainMessageTypeFragment_ViewBinding(MainMessageTypeFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout change fails here rather than later as a
    // null.
    target.lvAlarm = Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
    target.xfvMain = Utils.findRequiredViewAsType(source, R.id.xfv_main, "field 'xfvMain'", XRefreshView.class);
    target.tvHintUp = Utils.findRequiredViewAsType(source, R.id.tv_hint_up, "field 'tvHintUp'", TextView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.tvHintDown = Utils.findRequiredViewAsType(source, R.id.tv_hint_down, "field 'tvHintDown'", TextView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainMessageTypeFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws; the fragment fields are then
    // nulled so the fragment stops referencing these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAlarm = null;
    target.xfvMain = null;
    target.tvHintUp = null;
    target.ivHint = null;
    target.tvHintDown = null;
    target.llHint = null;
  }
}
