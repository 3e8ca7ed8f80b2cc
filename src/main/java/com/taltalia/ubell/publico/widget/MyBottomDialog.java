/*
 * Shows a bottom-anchored, full-width dialog listing options in a ListView with one row marked as
 * chosen. Callers set the title, the options (an int or a String array) and the chosen index
 * before the first show, because onCreate reads those fields once to build the adapter. Tapping a
 * row moves the adapter's selection, dismisses, then reports the row position to the listener; the
 * cancel text only dismisses.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.adapter.BottomDialogAdapter;

public class MyBottomDialog extends Dialog {

    private TextView tvTitle;
    private String bottomInfo;
    private ListView lvMain;
    private TextView tvCancel;
    private OnItemClickListener listener;

    private BottomDialogAdapter adapter;
    private int[] data1;
    private String[] data2;
    private int choose;
    private String titleInfo;

    private Context context;

    public MyBottomDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_option);

        final Window window = this.getWindow();
        // Stretch the window to the screen width and pin it to the bottom; its height follows the
        // content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams lp = window.getAttributes();
            // 宽度全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvCancel = (TextView) findViewById(R.id.tv_adddev);
        lvMain = (ListView) findViewById(R.id.lv_adddev);

        tvTitle.setText(titleInfo);
        tvCancel.setOnClickListener(view -> dismiss());

        // When both arrays were set, the int array wins; choose is the initially selected row
        // handed to the adapter.
        if (data1 != null) {
            adapter = new BottomDialogAdapter(context, data1, choose);

        } else if (data2 != null){
            adapter = new BottomDialogAdapter(context, data2, choose);
        }

        lvMain.setAdapter(adapter);
        lvMain.setOnItemClickListener((adapterView, view, position, id) -> {
            // The highlighted row is updated before dismissing, and the listener is called only
            // after dismiss has been requested.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            dismiss();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

    }

    /**
     * Receives the zero-based position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public void setData(int[] data, int choose) {
        this.data1 = data;
        this.choose = choose;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    /**
     * Stores only the String array; an int array set earlier is not cleared and still takes
     * precedence in onCreate.
     */
    public void setData(String[] data, int choose) {
        this.data2 = data;
        this.choose = choose;
    }

}
