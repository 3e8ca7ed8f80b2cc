/*
 * Binds TitlebarBaseFragment.mTitlebar to the publico_titlebar view found under source. The lookup
 * fails if that view is missing or is not a CommonTitleBar. unbind clears the field again and can
 * succeed only once.
 */
package com.taltalia.ubell.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseFragment_ViewBinding implements Unbinder {
    private TitlebarBaseFragment target;

    public TitlebarBaseFragment_ViewBinding(TitlebarBaseFragment target, View source) {
        this.target = target;
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
    }

    @Override
    public void unbind() {
        TitlebarBaseFragment target = this.target;
        // A second unbind throws, because the first unbind set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitlebar = null;
        }
    }
}
