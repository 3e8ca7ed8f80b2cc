/*
 * Binds a LoadingActivity's llBackground field to the ll_background view, looked up from the
 * window's decor view when no source view is given, and clears that field on unbind. The target
 * reference is nulled on the first unbind, so a second call throws IllegalStateException.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackground = null;
    }
}
