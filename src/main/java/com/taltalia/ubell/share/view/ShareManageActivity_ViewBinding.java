/*
 * Attaches ShareManageActivity's RecyclerView and SwipeRefreshLayout from the layout and clears
 * them again on unbind; this binding sets up no click handlers.
 */
package com.taltalia.ubell.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareManageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ShareManageActivity target;

    public ShareManageActivity_ViewBinding(ShareManageActivity target) {
        // Binds against the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public ShareManageActivity_ViewBinding(ShareManageActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup throws if the id is missing or the view is of another type.
        target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShareManageActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMain = null;
        target.srlMain = null;
        super.unbind();
    }
}
