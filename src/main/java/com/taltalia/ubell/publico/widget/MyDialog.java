/*
 * A message dialog with an optional title, message, text field and up to two buttons, configured
 * by setters before it is created. The setters only store strings and flags; onCreate inflates the
 * layout, looks up the views, and initData applies the stored values once, hiding each part that
 * was never set. Button clicks go to the positive or negative listener, and getEditText reads the
 * field afterwards. Because values are read only in onCreate, setter calls made after the first
 * show do not reach the views.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.util.RtlUtils;
import com.taltalia.ubell.publico.view.ProhibitCopyEditText;

public class MyDialog extends Dialog {
	private Button positiveButton;
	private Button negativeButton;

	private ImageView editShowImageView;
	private FrameLayout editFreameLayout;
	
	private TextView titleView;
	private String titleStr;
	/**
	 * For String arguments this overload is chosen over Dialog.setTitle(CharSequence); it only
	 * stores text for initData and does not set the window title.
	 */
	public void setTitle(String title){this.titleStr = title;}
	
	private TextView messageView;
	private String message;
	public void setMessage(String message){this.message = message;}

	private ProhibitCopyEditText editTextView;
	/**
	 * When true, the field starts masked and the eye icon toggles between masked and plain text.
	 */
	private boolean isShowOrHideEdit = false;
	/**
	 * Used as the hint, and being non-null is what makes the text field and its frame visible at
	 * all.
	 */
	private String editText;
	public void setEditHintText(String editText) {
		this.editText = editText;
	}

	//控制正负按钮的接口
	private onPositiveClickListener onPositiveClickListener;
	private onNegativeClickListener onNegativeClickListener;

	private Context context;
	//自定义正按钮文字
	private String positiveStr;
	//自定义负按钮文字
	private String negativeStr;

	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_dialog);

		initView();
		initData();
		initEvent();
	}

	private void initData() {
		// Null means never set, so the view is removed; an empty string still shows an empty view.
		if (titleStr != null) {
			titleView.setText(titleStr);
		} else {
			titleView.setVisibility(View.GONE);
		}

		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		// A button appears only when it has a label; a listener set with a null label leaves it
		// hidden.
		if(positiveStr!=null){
			positiveButton.setText(positiveStr);
		}else{
			positiveButton.setVisibility(View.GONE);
		}
		if(negativeStr!=null){
			negativeButton.setText(negativeStr);
		}else{
			negativeButton.setVisibility(View.GONE);
		}

		if (editText != null) {
			editTextView.setHint(editText);
			RtlUtils.dealWithEdit(editTextView);
			Window win = this.getWindow();
			if (win != null){
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the input method, so
				// the keyboard can open for the field.
				win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				}
			// A length filter is added only for positive values; the default -1 leaves input
			// unlimited, and the limit is ignored when no hint was set.
			if(etInputMaxLength>0){
				editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etInputMaxLength)});
				if(win!=null){
					win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				}
			}
		} else {
			editTextView.setVisibility(View.GONE);
			editFreameLayout.setVisibility(View.GONE);
		}
		// These two settings sit outside the hint check, so they are applied even when the field
		// is hidden.
		if(isEditNum){
			editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if(isShowOrHideEdit){
			editShowImageView.setOnClickListener(view -> showOrHidePwd());
			editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			editShowImageView.setVisibility(View.GONE);
		}
	}
	
	private void initEvent() {
		// Clicks do not dismiss the dialog; the listener has to call dismiss if needed.
		positiveButton.setOnClickListener(view -> {
                if (onPositiveClickListener != null)
                    onPositiveClickListener.onClick();
        });
		negativeButton.setOnClickListener(view -> {
                if (onNegativeClickListener != null)
                    onNegativeClickListener.onClick();
        });
	}
	/**
	 * True while the password is shown as plain text; false matches the masked state initData
	 * starts with.
	 */
	private boolean isPwdShowIconSelect = false;
	/**
	 * 显示/隐藏密码
	 */
	private void showOrHidePwd(){
		if(isPwdShowIconSelect){
			isPwdShowIconSelect = false;
			editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			editShowImageView.setImageResource(R.drawable.btn_show_password_big);
		}else{
			isPwdShowIconSelect = true;
			editTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			editShowImageView.setImageResource(R.drawable.btn_show_password_big_selected);
		}
		// Puts the cursor back at the end of the text after the transformation changes.
		editTextView.setSelection(editTextView.getText().length());
	}

	private void initView() {
		positiveButton = (Button) this.findViewById(R.id.yes);
		negativeButton = (Button) this.findViewById(R.id.no);
		titleView = (TextView) this.findViewById(R.id.title);
		messageView = (TextView) this.findViewById(R.id.message);
		editTextView = (ProhibitCopyEditText) this.findViewById(R.id.my_dialog_edit);
		editShowImageView = (ImageView) this.findViewById(R.id.my_dialog_show_edit);
		editFreameLayout = (FrameLayout) this.findViewById(R.id.my_dialog_edit_frame);
	}

	public void setTitle( int resId) {
		// The id is resolved at call time through the stored context, so it must be valid then.
		titleStr = context.getString(resId);
	}

	public void setMessage( int resId) {
		message = context.getString(resId);
	}

	public void setEditHintText(int editTextResId){
		editText = context.getString(editTextResId);
	}

	public void setPositiveClickListener(String str,onPositiveClickListener onPositiveClickListener) {
		// A null label keeps any label set earlier, while the listener is always replaced.
		if(str != null){
			this.positiveStr = str;
		}
		this.onPositiveClickListener = onPositiveClickListener;
	}

	public void setPositiveClickListener(int resId,onPositiveClickListener onPositiveClickListener) {
		// Unlike the String overload, the label is always replaced.
		this.positiveStr = context.getString(resId);
		this.onPositiveClickListener = onPositiveClickListener;
	}

	public void setNegativeClickListener(String str,onNegativeClickListener onNegativeClickListener) {
		if(str != null){
			this.negativeStr = str;
		}
		this.onNegativeClickListener = onNegativeClickListener;
	}

	public void setNegativeClickListener( int resId,onNegativeClickListener onNegativeClickListener) {
		this.negativeStr = context.getString(resId);
		this.onNegativeClickListener = onNegativeClickListener;
	}
	
	private boolean isEditNum = false;
	
	public void setEditNum(boolean isEditNum){
		this.isEditNum = isEditNum;
	}

	public void setShowOrHideEdit(boolean isShowOrHideEdit) {
		this.isShowOrHideEdit = isShowOrHideEdit;
	}

	private int etInputMaxLength = -1;

	public void setEtInputMaxLength(int etInputMaxLength) {
		this.etInputMaxLength = etInputMaxLength;
	}

	//弹框的确认按钮接口
	public  interface onPositiveClickListener{
		void onClick();
	}
	//弹框的取消按钮接口
	public  interface onNegativeClickListener{
		void onClick();
	}

	/**
	 * Reads the view found in onCreate, so it works only once the dialog has been created.
	 */
	public String getEditText(){
		return editTextView.getText().toString();
	}

}
