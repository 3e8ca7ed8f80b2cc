/*
 * Shows a bottom-anchored dialog with a single scrolling wheel of strings for picking one entry.
 * The index of the centred item lives in current: setCurrent seeds it, the wheel's listener
 * overwrites it as the user scrolls and forwards each change, and the OK text passes it to
 * onConfirm. setData must come before the first show, since onCreate loads the items once, while
 * show re-applies current every time.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.weigan.loopview.LoopView;

import java.util.List;

public class MyBottomLoopDialog extends Dialog {

    public interface OnItemSelectedListener {
        void onItemSelected(int current);
    }

    public interface OnClickListener {
        void onConfirm(int current);
    }

    private TextView tvOk;
    private TextView tvCancel;
    private LoopView lvMain;
    private OnClickListener onClickListener;
    private OnItemSelectedListener onItemSelectedListener;

    private List<String> dataList;
    /**
     * Index of the centred wheel item, shared by setCurrent, the wheel listener, the OK handler
     * and show.
     */
    private int current = 0;

    private Context context;

    public MyBottomLoopDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_loop);

        final Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams lp = window.getAttributes();
            // 宽度全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        tvOk = findViewById(R.id.tv_ok);
        tvCancel = findViewById(R.id.tv_cancel);
        lvMain = findViewById(R.id.lv_main);

        lvMain.setTextSize(15);
        lvMain.setItems(dataList);
        lvMain.setInitPosition(current);
        // Keeps current in step with the wheel so OK reports what is centred, and notifies the
        // selection listener on each change.
        lvMain.setListener(index -> {
            current = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        });

        // Confirming does not dismiss; the dialog stays up unless the confirm listener closes it.
        tvOk.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onConfirm(current);
            }
        });

        tvCancel.setOnClickListener(view -> dismiss());

    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setData(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which calls onCreate on the first show, so lvMain exists here;
        // it scrolls the wheel to current, e.g. to an index set with setCurrent between two shows.
        lvMain.setCurrentPosition(current);
    }
}
