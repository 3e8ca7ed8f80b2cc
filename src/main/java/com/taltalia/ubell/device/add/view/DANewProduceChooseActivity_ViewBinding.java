/*
 * Binds the two product-choice rows of DANewProduceChooseActivity to its onViewClicked(View) with
 * debounced listeners. The activity has no bound fields, so unbind only detaches the two
 * listeners, once, before the superclass releases its own bindings.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;

public class DANewProduceChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    private DANewProduceChooseActivity target;

    /**
     * Held only so unbind can remove the click listener from this row.
     */
    private View type9440View;

    @Override
    public void unbind() {
        // Reads and clears the field directly; with no activity fields to null, this guard is the
        // only use of target in unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;



        this.type9440View.setOnClickListener(null);
        this.type9440View = null;
        this.type7410View.setOnClickListener(null);
        this.type7410View = null;

        super.unbind();
    }

    public DANewProduceChooseActivity_ViewBinding(DANewProduceChooseActivity target) {
        // Looks views up from the decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Counterpart of type9440View for the second product row.
     */
    private View type7410View;

    public DANewProduceChooseActivity_ViewBinding(final DANewProduceChooseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_type_9440, "method 'onViewClicked'");
        this.type9440View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both rows share one handler, which branches on the clicked view's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_type_7410, "method 'onViewClicked'");
        this.type7410View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
