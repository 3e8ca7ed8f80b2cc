/*
 * Full-screen digit keypad that collects an unlock password and sends it to a listener together
 * with a lock number. Key taps append digits to mPwdInput, which tvPassword shows masked or plain
 * according to the eye toggle. The same text view also serves as a status line: showUnlockState
 * and setMessage put a message there and empty the buffer, and the next key tap switches it back
 * to password mode. While unlockState is 1, digit entry and unlock requests are blocked.
 * setLockNum decides which unlock button shows and which lock it sends.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceChannelsInfo;

public class PreviewHorizontalUnlockLayout extends LinearLayout
		implements View.OnClickListener{
	private ImageView ivBt0, ivBt1, ivBt2, ivBt3, ivBt4,ivBt5,
			ivBt6,ivBt7,ivBt8,ivBt9,ivShowPassword,ivClearPassword,ivUnlock1,ivUnlock2;
	private TextView tvPassword;
	/**
	 * 16 matches the digit limit in onClick; 100 is used for status messages.
	 */
	private InputFilter[] inputFiltersPassword = {new InputFilter.LengthFilter(16)};
	private InputFilter[] inputFiltersInfo = {new InputFilter.LengthFilter(100)};
	private StringBuilder mPwdInput = new StringBuilder();
	private boolean mShowPwd = false;
	private OnItemClickListener itemClickListener;
	private Context context;
	private int unlockState = 0;
	private LinearLayout llBackground;

	public interface OnItemClickListener {
		void onViewClick(View view);
		void onUnlockClick(String password,int lockNum);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public PreviewHorizontalUnlockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.cust_keyboard_full_screen, this, true);
	}

	private void initListener() {
		ivBt0.setOnClickListener(this);
		ivBt1.setOnClickListener(this);
		ivBt2.setOnClickListener(this);
		ivBt3.setOnClickListener(this);
		ivBt4.setOnClickListener(this);
		ivBt5.setOnClickListener(this);
		ivBt6.setOnClickListener(this);
		ivBt7.setOnClickListener(this);
		ivBt8.setOnClickListener(this);
		ivBt9.setOnClickListener(this);
		llBackground.setOnClickListener(this);
		ivShowPassword.setOnClickListener(v -> {
			mShowPwd = !mShowPwd;
			if (mShowPwd) {
				tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				ivShowPassword.setImageResource(R.drawable.btn_show_password_pre);
			} else {
				tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				ivShowPassword.setImageResource(R.drawable.btn_show_password);
			}
		});
		ivClearPassword.setOnClickListener(v -> {
			if (mPwdInput.length() > 0) {
				mPwdInput.delete(mPwdInput.length() - 1, mPwdInput.length());
				tvPassword.setText(mPwdInput);
			}
		});
		// Returning false leaves the long press unconsumed, so the click handler also runs on
		// release and finds the buffer already empty.
		ivClearPassword.setOnLongClickListener(v -> {
			mPwdInput.delete(0, mPwdInput.length());
			tvPassword.setText(mPwdInput);
			return false;
		});
		ivUnlock1.setOnClickListener(v -> unlock(1));
		ivUnlock2.setOnClickListener(v -> unlock(2));
	}

	private void initView() {
		ivBt0 = findViewById(R.id.key0_full);
		ivBt1 = findViewById(R.id.key1_full);
		ivBt2 = findViewById(R.id.key2_full);
		ivBt3 = findViewById(R.id.key3_full);
		ivBt4 = findViewById(R.id.key4_full);
		ivBt5 = findViewById(R.id.key5_full);
		ivBt6 = findViewById(R.id.key6_full);
		ivBt7 = findViewById(R.id.key7_full);
		ivBt8 = findViewById(R.id.key8_full);
		ivBt9 = findViewById(R.id.key9_full);
		ivShowPassword = findViewById(R.id.iv_show_pwd_full);
		ivClearPassword = findViewById(R.id.iv_clear_full);
		ivUnlock1 = findViewById(R.id.bt_go_1_full);
		ivUnlock2 = findViewById(R.id.bt_go_2_full);
		tvPassword = findViewById(R.id.tv_show_pwd_full);
		llBackground = findViewById(R.id.ll_background);
	}

	private void initData() {

	}

	// 更新密码输入状态
	private void keyBardPwdState() {
		if (mShowPwd) {
			tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		tvPassword.setText(mPwdInput);
	}

	/**
	 * Ignored while unlocking. Otherwise sends the current buffer, which may be empty, and does
	 * not clear it.
	 */
	private void unlock(int lockNum) {
		if(unlockState == 1){
			return;
		}
		String lockPwd = mPwdInput.toString();
		if (itemClickListener != null){
			itemClickListener.onUnlockClick(lockPwd,lockNum);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener hears every routed click, including the background, before the unlocking
		// and length guards.
		if(itemClickListener != null){
			itemClickListener.onViewClick(v);
		}
		if(unlockState == 1){
			return;
		}
		if (mPwdInput.length() >= 16) {
			return;
		}
		// Restores password mode in case setMessage switched the text view to a message.
		tvPassword.setFilters(inputFiltersPassword);
		ivShowPassword.setClickable(true);
		// The background view matches no case, so it appends nothing but still redraws the
		// password.
		switch (v.getId()) {
			case R.id.key0_full:
				mPwdInput.append(0);
				break;
			case R.id.key1_full:
				mPwdInput.append(1);
				break;
			case R.id.key2_full:
				mPwdInput.append(2);
				break;
			case R.id.key3_full:
				mPwdInput.append(3);
				break;
			case R.id.key4_full:
				mPwdInput.append(4);
				break;
			case R.id.key5_full:
				mPwdInput.append(5);
				break;
			case R.id.key6_full:
				mPwdInput.append(6);
				break;
			case R.id.key7_full:
				mPwdInput.append(7);
				break;
			case R.id.key8_full:
				mPwdInput.append(8);
				break;
			case R.id.key9_full:
				mPwdInput.append(9);
		}
		keyBardPwdState();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The views are looked up only after inflation finishes, and initView must run before
		// initListener, which uses them.
		initView();
		initListener();
		initData();
	}

	/**
	 * Counts which of locks 1 to 8 are enabled for the channel. With none, the first button is
	 * hidden but keeps its space. With one, a single button sends lock 2 if lock 2 is the enabled
	 * one and lock 1 otherwise. With two or more, only the first button shows and it sends lock 1.
	 * Listeners set here replace those from initListener.
	 */
	public void setLockNum(int channel, Device device ){
		DeviceChannelsInfo deviceChannelsInfo = device.getDeviceChannelsInfo();
		int lockNum = 0;
		for (int index = 1; index <= 8; index++){
			if(deviceChannelsInfo.isLockEnable(channel,index)){
				lockNum++;
			}
		}
		if(lockNum == 0){
			ivUnlock1.setVisibility(View.INVISIBLE);
			ivUnlock2.setVisibility(View.GONE);
		} else if(lockNum == 1){
			ivUnlock1.setVisibility(View.VISIBLE);
			ivUnlock2.setVisibility(View.GONE);
			boolean isLock2Enable = deviceChannelsInfo.isLockEnable(channel,2);
			if(!isLock2Enable){
				ivUnlock1.setImageResource(R.drawable.selector_bt_go_1_full_screen);
				ivUnlock1.setOnClickListener(v -> unlock(1));
			} else {
				ivUnlock1.setImageResource(R.drawable.selector_bt_go_2_full_screen);
				ivUnlock1.setOnClickListener(v -> unlock(2));
			}
		} else {
			ivUnlock1.setVisibility(View.VISIBLE);
			ivUnlock2.setVisibility(View.GONE);
			ivUnlock1.setImageResource(R.drawable.selector_bt_go_1_full_screen);
			ivUnlock1.setOnClickListener(v -> unlock(1));
		}
	}

	/**
	 * Switches the text view to message mode: the longer filter, the eye toggle disabled, plain
	 * text and an emptied password buffer.
	 */
	public void setMessage(String message){
		tvPassword.setFilters(inputFiltersInfo);
		ivShowPassword.setClickable(false);
		tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		tvPassword.setText(message);
		mPwdInput.delete(0, mPwdInput.length());
	}

	/**
	 * States 1 to 4 map to unlocking, success, failure and timeout text, and any other value shows
	 * an empty message. Only state 1 blocks input, so any later state re-enables it.
	 */
	public void showUnlockState(int state){
		unlockState = state;
		String message = "";
		switch (state) {
			case 1:
				message = context.getString(R.string.key_unlocking);
				break;
			case 2:
				message = context.getString(R.string.key_unlock_success);
				break;
			case 3:
				message = context.getString(R.string.key_unlock_fail);
				break;
			case 4:
				message = context.getString(R.string.key_unlock_timeout);
				break;
		}
		setMessage(message);
	}
}
