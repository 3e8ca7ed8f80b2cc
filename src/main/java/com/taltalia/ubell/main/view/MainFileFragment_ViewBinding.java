/*
 * Connects MainFileFragment's layout views to its fields and routes the save, select-all, share
 * and delete buttons to onViewClicked. The constructor does all the lookups and listener wiring.
 * unbind releases them in reverse and may run only once per binding.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;

public class MainFileFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {

    private MainFileFragment target;
    private View ivFileSaveView;
    private View ivAllSelectFileView;
    private View ivFileShareView;
    private View ivFileDeleteView;

    public MainFileFragment_ViewBinding(MainFileFragment target, View source) {
        super(target, source);

        this.target = target;
        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the layout or has another type.
        target.fileGrid = Utils.findRequiredViewAsType(source, R.id.file_grid,"field 'fileGrid'",StickyGridHeadersGridView.class);
        target.llEditInfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_info,"field 'llEditInfo'",LinearLayout.class);
        target.vCutLine = Utils.findRequiredView(source, R.id.v_cut_line,("field 'vCutLine'"));
        // The save button is both a field and a click target, so it is looked up once, cast for
        // the field, and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.iv_file_save, "field 'ivFileSave' and method 'onViewClicked'");
        target.ivFileSave = Utils.castView(view, R.id.iv_file_save,"field 'ivFileSave'",ImageView.class);
        ivFileSaveView = view;
        // The debouncing listener filters rapid repeat taps before forwarding the tapped view to
        // the fragment's shared handler.
        ivFileSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The remaining buttons are only click targets. Their views are kept in fields solely so
        // that unbind can detach the listeners.
        view = Utils.findRequiredView(source, R.id.iv_all_select_file,"method 'onViewClicked'");
        ivAllSelectFileView = view;
        ivAllSelectFileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_share, "method 'onViewClicked'");
        ivFileShareView = view;
        ivFileShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_delete, "method 'onViewClicked'");
        ivFileDeleteView = view;
        ivFileDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainFileFragment boundTarget = target;
        // A second unbind throws, because target is already null.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later call is detected as a repeat.
            target = null;
            boundTarget.fileGrid = null;
            boundTarget.llEditInfo = null;
            boundTarget.vCutLine = null;
            boundTarget.ivFileSave = null;
            ivFileSaveView.setOnClickListener(null);
            ivFileSaveView = null;
            ivAllSelectFileView.setOnClickListener(null);
            ivAllSelectFileView = null;
            ivFileShareView.setOnClickListener(null);
            ivFileShareView = null;
            ivFileDeleteView.setOnClickListener(null);
            ivFileDeleteView = null;
            // The base class releases its own bindings last.
            super.unbind();
        }
    }
}
