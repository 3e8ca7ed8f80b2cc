/*
 * A dialog showing a horizontal progress bar and a title ending in the current percentage.
 * setTitle and setMax return the dialog so they can be chained before show; onCreate applies them
 * once and starts at 0. setCurrentProgress then updates the bar and the text together.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.ubell.R;

public class MyHorizontalProgressBar extends Dialog{
	
	private ProgressBar progressBar;
	private int currentProgress = 0;
	private TextView titleView;
	private String title;
	
	/**
	 * Read only in onCreate, so setMax must come before the dialog is created; it defaults to 0.
	 */
	private int max;
	
	public MyHorizontalProgressBar(Context context) {  
        super(context,R.style.MyDialog);  
    }  

	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.custom_horizontal_progressbar);
        titleView = (TextView) this.findViewById(R.id.my_progress_title);
        progressBar = (ProgressBar) this.findViewById(R.id.my_progress);
        progressBar.setMax(max);
        progressBar.setProgress(0);
        if(title == null){
        	titleView.setVisibility(View.GONE);
        }else{
        	titleView.setText(generateTitle(title, 0));
        }

    }
	
	public MyHorizontalProgressBar setTitle(String title){
		this.title = title;
		return this;
	}
	
	/**
	 * Uses the views found in onCreate, so it takes effect once the dialog has been created.
	 */
	public void setCurrentProgress(int progress){
		this.progressBar.setProgress(progress);
		this.titleView.setText(generateTitle(title,progress));
	}
	
	private String generateTitle(String title,int progress){
		// Appends the number and a percent sign; e.g. title "Upgrading " with 42 gives "Upgrading
		// 42%", and the number is not scaled by max.
		return title + progress + "%";
	}
	
	public MyHorizontalProgressBar setMax(int max){
		this.max = max;
		return this;
	}
	
	public MyHorizontalProgressBar setMyCancelable(boolean flag){
		this.setCancelable(flag);
		return this;
	}
}
