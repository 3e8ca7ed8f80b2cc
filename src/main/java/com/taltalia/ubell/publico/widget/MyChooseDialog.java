/*
 * A dialog with up to three buttons whose labels are string resource ids stored before the dialog
 * is created. onCreate inflates the layout, then initData shows each button only when its stored
 * id is positive and hides it otherwise. initEvent sends every click to one listener as index 0, 1
 * or 2. setButton must be called before the dialog is first shown, because the ids are read only
 * in onCreate.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltalia.ubell.R;

public class MyChooseDialog extends Dialog{
    private Context context;
    private Button bt1,bt2,bt3;
    private ClickListener listener;
    /**
     * Negative defaults keep every button hidden unless setButton supplies a positive id.
     */
    private int button1Res = -1;
    private int button2Res = -2;
    private int button3Res = -3;

    public MyChooseDialog(Context context, int theme){
        super(context, theme);
    }
    protected MyChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
    }
    public MyChooseDialog(Context context) {
        super(context,R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_choose_dialog);
        // Order matters: initData and initEvent use the buttons that initView looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        bt1 = (Button) findViewById(R.id.bt_1);
        bt2 = (Button) findViewById(R.id.bt_2);
        bt3 = (Button) findViewById(R.id.bt_3);
    }

    private void initData(){
        // An id of zero or less hides the button; e.g. setButton(id) leaves bt2 and bt3 at -1, so
        // only bt1 shows.
        if(button1Res>0){
            bt1.setVisibility(View.VISIBLE);
            bt1.setText(button1Res);
        }else{
            bt1.setVisibility(View.GONE);
        }

        if(button2Res>0){
            bt2.setVisibility(View.VISIBLE);
            bt2.setText(button2Res);
        }else{
            bt2.setVisibility(View.GONE);
        }

        if(button3Res>0){
            bt3.setVisibility(View.VISIBLE);
            bt3.setText(button3Res);
        }else{
            bt3.setVisibility(View.GONE);
        }
    }

    private void initEvent(){
        bt1.setOnClickListener(view -> {
            // The listener is read at click time, so it may be set after show; with no listener a
            // click does nothing, and clicks never dismiss the dialog by themselves.
            if(listener!=null){
                // Indexes follow button position, not visibility, so with setButton(a, -1, c) the
                // third button still reports 2.
                listener.onClick(0);
            }
        });
        bt2.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(1);
            }
        });
        bt3.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(2);
            }
        });

    }

    public void setButton(int bt1Res){
        // Unused slots get -1 so the positive check in initData hides them.
        setButton(bt1Res,-1,-1);
    }

    public void setButton(int bt1Res,int bt2Res){
        setButton(bt1Res,bt2Res,-1);
    }

    public void setButton(int bt1Res, int bt2Res, int bt3Res){
        this.button1Res = bt1Res;
        this.button2Res = bt2Res;
        this.button3Res = bt3Res;
    }
    public void setClickListener(ClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives 0, 1 or 2 for the first, second or third button.
     */
    public interface ClickListener{
        void onClick(int which);
    }
}
