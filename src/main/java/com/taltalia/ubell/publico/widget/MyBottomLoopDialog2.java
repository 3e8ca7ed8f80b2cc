/*
 * Shows a bottom-anchored dialog with up to three side-by-side scrolling wheels, each tracking its
 * own centred index. The first wheel is always loaded; the second and third wheels and their
 * separators are hidden when their lists are null. Data and start indices must be set before the
 * first show because onCreate builds the wheels once, and show scrolls all three to the stored
 * indices each time. OK reports the three indices and dismisses; cancel only dismisses.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.weigan.loopview.LoopView;

import java.util.List;

public class MyBottomLoopDialog2 extends Dialog {

    public interface OnItemSelectedListener {
        void onItemSelected(int current);
    }

    public interface OnClickListener {
        void onConfirm(int current1, int current2, int current3);
    }

    private Button btOk;
    private Button btCancel;
    private TextView tvSeparator1;
    private TextView tvSeparator2;
    private LoopView lvMain1;
    private LoopView lvMain2;
    private LoopView lvMain3;
    private OnClickListener onClickListener;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Item lists for the three wheels; only dataList1 is loaded without a null check.
     */
    private List<String> dataList1;
    private List<String> dataList2;
    private List<String> dataList3;
    /**
     * Centred index per wheel, seeded by setCurrent and overwritten by each wheel's listener.
     */
    private int current1 = 0;
    private int current2 = 0;
    private int current3 = 0;

    private Context context;

    public MyBottomLoopDialog2(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_loop2);

        final Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams lp = window.getAttributes();
            // 宽度全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        btOk = findViewById(R.id.tv_ok);
        btCancel = findViewById(R.id.tv_cancel);
        lvMain1 = findViewById(R.id.lv_main1);
        lvMain2 = findViewById(R.id.lv_main2);
        lvMain3 = findViewById(R.id.lv_main3);
        tvSeparator1 = findViewById(R.id.tv_separator_1);
        tvSeparator2 = findViewById(R.id.tv_separator_2);

        //init data
        initLoopView(lvMain1, dataList1, current1);
        // The first wheel is set up even when dataList1 is null; only the other two lists are
        // checked.
        lvMain1.setListener(index -> current1 = index);

        // Wheel 2 and separator 1 appear together, as do wheel 3 and separator 2: with lists 1 and
        // 2 set and list 3 null, two wheels and one separator show.
        if (dataList2 != null) {
            initLoopView(lvMain2, dataList2, current2);
            lvMain2.setListener(index -> current2 = index);
        } else {
            lvMain2.setVisibility(View.GONE);
            tvSeparator1.setVisibility(View.GONE);
        }

        if (dataList3 != null) {
            initLoopView(lvMain3, dataList3, current3);
            lvMain3.setListener(index -> current3 = index);
        } else {
            lvMain3.setVisibility(View.GONE);
            tvSeparator2.setVisibility(View.GONE);
        }

        btOk.setOnClickListener(view -> {
            if (onClickListener != null) {
                // Hidden wheels still report their stored index, which stays at its seed (0 by
                // default) since no listener changes it.
                onClickListener.onConfirm(current1, current2, current3);
            }
            dismiss();
        });

        btCancel.setOnClickListener(view -> dismiss());

    }

    /**
     * Shared setup for each visible wheel: text size 15, the item list, the centre text colour and
     * the starting index.
     */
    private void initLoopView(LoopView loopView, List<String> data, int current) {
        loopView.setTextSize(15);
        loopView.setItems(data);
        loopView.setCenterTextColor(context.getResources().getColor(R.color.black_bg));
        loopView.setInitPosition(current);
    }

    @Override
    public void show() {
        super.show();
        // onCreate has run by now, so all three wheels exist, hidden ones included.
        lvMain1.setCurrentPosition(current1);
        lvMain2.setCurrentPosition(current2);
        lvMain3.setCurrentPosition(current3);
    }

    /**
     * Seeds only the first wheel; the other two indices keep their values.
     */
    public void setCurrent(int current) {
        this.current1 = current;
    }

    public void setCurrent(int current1, int current2, int current3) {
        this.current1 = current1;
        this.current2 = current2;
        this.current3 = current3;
    }

    /**
     * Sets only the first list; lists 2 and 3 keep whatever they held, so with none set earlier
     * the dialog shows a single wheel.
     */
    public void setData(List<String> dataList) {
        this.dataList1 = dataList;
    }

    public void setData(List<String> dataList1, List<String> dataList2, List<String> dataList3) {
        this.dataList1 = dataList1;
        this.dataList2 = dataList2;
        this.dataList3 = dataList3;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

}
