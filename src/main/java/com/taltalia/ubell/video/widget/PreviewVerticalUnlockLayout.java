/*
 * A custom numeric keypad for entering a door-lock unlock code, which also shows lock status
 * messages in the same text field. The digit keys build a code of up to 16 digits in a private
 * buffer, and the one or two unlock buttons pass that code and a lock number to the registered
 * OnItemClickListener. showUnlockState and setMessage reuse the password field for text, clear the
 * buffer and disable the show/hide toggle; the next digit press or back press restores password
 * mode. While the state is 1, digit input and unlock taps are ignored.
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

public class PreviewVerticalUnlockLayout extends LinearLayout implements View.OnClickListener {
    private ImageView ivBt0, ivBt1, ivBt2, ivBt3, ivBt4, ivBt5, ivBt6, ivBt7, ivBt8, ivBt9;
    private ImageView ivShowPassword, ivClearPassword;
    private ImageView tvUnlock1, tvUnlock2;
    private ImageView ivBack;
    private LinearLayout llUnlock;
    private LinearLayout llUnlockInput1;
    private LinearLayout llUnlockInput2;
    private TextView tvPassword;
    private Context context;
    private OnItemClickListener itemClickListener;
    private InputFilter[] inputFiltersPassword = new InputFilter[]{new InputFilter.LengthFilter(16)};  //密码
    private InputFilter[] inputFiltersInfo = new InputFilter[]{new InputFilter.LengthFilter(100)};  //门锁提示信息

    /**
     * Holds the typed digits on their own, because tvPassword may instead be showing a status
     * message and can't be read back as the code.
     */
    private StringBuilder mPwdInput = new StringBuilder();

    /**
     * Survives each redraw of the code, so keyBardPwdState can reapply the user's choice after a
     * message has forced plain text.
     */
    private boolean mShowPwd = false;
    // 1: 开锁中 2: 开锁成功 3: 开锁失败 4: 开锁超时
    private int unlockState = 0;


    /**
     * This is the only constructor, so the view is built from XML; the keypad children are
     * attached here but bound to fields only in onFinishInflate, so no public method may run
     * before inflation finishes.
     */
    public PreviewVerticalUnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cust_keyboard, this, true);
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

        // Flips between showing the digits and masking them, and swaps the icon to match.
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
                // Removes only the last digit, e.g. "1234" becomes "123".
                mPwdInput.delete(mPwdInput.length() - 1, mPwdInput.length());
                tvPassword.setText(mPwdInput);
            }
        });

        // Clears the whole code. It returns false, so the plain click handler may also run on
        // release; with the buffer already empty it does nothing.
        ivClearPassword.setOnLongClickListener(v -> {
            mPwdInput.delete(0, mPwdInput.length());
            tvPassword.setText(mPwdInput);
            return false;
        });

        ivBack.setOnClickListener(v -> onBack());
    }

    private void initView() {
        ivBt0 = (ImageView) findViewById(R.id.iv_key0);
        ivBt1 = (ImageView) findViewById(R.id.iv_key1);
        ivBt2 = (ImageView) findViewById(R.id.iv_key2);
        ivBt3 = (ImageView) findViewById(R.id.iv_key3);
        ivBt4 = (ImageView) findViewById(R.id.iv_key4);
        ivBt5 = (ImageView) findViewById(R.id.iv_key5);
        ivBt6 = (ImageView) findViewById(R.id.iv_key6);
        ivBt7 = (ImageView) findViewById(R.id.iv_key7);
        ivBt8 = (ImageView) findViewById(R.id.iv_key8);
        ivBt9 = (ImageView) findViewById(R.id.iv_key9);
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_pwd);
        ivClearPassword = (ImageView) findViewById(R.id.iv_clear_pwd);
        tvUnlock1 = (ImageView) findViewById(R.id.tv_unlock1);
        tvUnlock2 = (ImageView) findViewById(R.id.tv_unlock2);
        ivBack = (ImageView) findViewById(R.id.iv_scroll_to_right);
        tvPassword = (TextView) findViewById(R.id.tv_show_pwd);
        llUnlock = findViewById(R.id.ll_unlock);
        llUnlockInput1 = findViewById(R.id.ll_unlock_input1);
        llUnlockInput2 = findViewById(R.id.ll_unlock_input2);
    }

    //判断密码是否显示
    private void keyBardPwdState() {
        // setMessage forces plain-text mode, so the user's choice has to be applied again before
        // the code is redrawn.
        if (mShowPwd) {
            tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        tvPassword.setText(mPwdInput);
    }

    /**
     * Discards the typed code and re-enables the show toggle that setMessage turned off, then
     * tells the listener.
     */
    private void onBack() {
        mPwdInput.delete(0, mPwdInput.length());
        tvPassword.setText("");
        ivShowPassword.setClickable(true);
        if (itemClickListener != null) {
            itemClickListener.onBackClick();
        }
    }

    private void initData() {

    }

    /**
     * Each call replaces the button's click listener, so the captured lock number is always the
     * one from the latest setLockNum call.
     */
    private void setUnlockView(ImageView tvUnlock, int unlockStatus, int localRes) {
        tvUnlock.setVisibility(View.VISIBLE);
        tvUnlock.setImageResource(localRes);
        tvUnlock.setOnClickListener(v -> unlock(unlockStatus));
    }

    //开锁状态下 不响应开锁操作
    private void unlock(int unlockStatus) {
        // State 1 is set by showUnlockState while a request is in progress, and blocks a second
        // request. The buffer is not cleared here, and an empty code is still sent.
        if (unlockState == 1) {
            return;
        }

        String pwd = mPwdInput.toString();
        if (itemClickListener != null) {
            itemClickListener.onUnlockClick(pwd, unlockStatus);
        }
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Counts the locks enabled for this tag among channels 1 to 8 and picks which unlock buttons
     * to show. When no-password unlock is on, the entry rows are hidden and the "plus" images are
     * used.
     */
    public void setLockNum(int tag, Device device) {
        DeviceChannelsInfo channelsInfo = device.getDeviceChannelsInfo();
        boolean isNoPwd = device.isDeviceSwitchStateNoPasswordUnlock();
        llUnlock.setVisibility(isNoPwd ? GONE : VISIBLE);
        llUnlockInput1.setVisibility(isNoPwd ? GONE : VISIBLE);
        llUnlockInput2.setVisibility(isNoPwd ? GONE : VISIBLE);
        int count = 0;
        for (int i = 1; i <= 8; i++)
            if (channelsInfo.isLockEnable(tag, i))
                ++count;

        if (count == 0) {
            // INVISIBLE keeps the first button's space in the layout; GONE drops the second.
            tvUnlock1.setVisibility(View.INVISIBLE);
            tvUnlock2.setVisibility(GONE);
        } else if (count == 1) {
            tvUnlock1.setVisibility(VISIBLE);
            tvUnlock2.setVisibility(GONE);
            // With exactly one enabled lock, the button targets lock 2 only if lock 2 is that one;
            // otherwise it targets lock 1. For example, if only lock 2 is enabled, it gets lock
            // number 2 and the unlock2 image.
            boolean isLock1 = channelsInfo.isLockEnable(tag, 2);
            setUnlockView(tvUnlock1, isLock1 ? 2 : 1, isNoPwd ? (isLock1 ? R.drawable.selector_btn_unlock2_plus : R.drawable.selector_btn_unlock1_plus) : (isLock1 ? R.drawable.selector_btn_unlock2 : R.drawable.selector_btn_unlock1));
        } else {
            // With two or more, both buttons are shown for locks 1 and 2; setUnlockView makes the
            // second one visible.
            setUnlockView(tvUnlock1, 1, isNoPwd ? R.drawable.selector_btn_unlock1_plus : R.drawable.selector_btn_unlock1);
            setUnlockView(tvUnlock2, 2, isNoPwd ? R.drawable.selector_btn_unlock2_plus : R.drawable.selector_btn_unlock2);
        }
    }

    /**
     * 设置门锁提示信息
     */
    public void setMessage(String msg) {
        // Swaps to the 100-character filter so that messages longer than a 16-digit code fit, and
        // blocks the show toggle while text is shown.
        tvPassword.setFilters(inputFiltersInfo);
        ivShowPassword.setClickable(false);
        tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tvPassword.setText(msg);
        // The buffer is emptied after the message is drawn, so the message stays on screen while
        // the typed code is gone.
        mPwdInput.delete(0, mPwdInput.length());
    }

    public void showUnlockState(int status) {
        // The state is stored before the message is shown. Any value other than 1 to 4, such as 0,
        // shows an empty message.
        unlockState = status;
        String stateStr = "";
        switch (status) {
            case 2:
                stateStr = context.getString(R.string.key_unlock_success);
                break;
            case 3:
                stateStr = context.getString(R.string.key_unlock_fail);
                break;
            case 4:
                stateStr = context.getString(R.string.key_unlock_timeout);
                break;
            case 1:
                stateStr = context.getString(R.string.key_unlocking);
                break;
        }
        setMessage(stateStr);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Ignores digits while an unlock is in progress.
        if (unlockState == 1) {
            return;
        }
        // Caps the code at 16 digits, matching inputFiltersPassword.
        if (mPwdInput.length() >= 16) {
            return;
        }
        // Each digit press leaves message mode by restoring the 16-character filter and the show
        // toggle.
        tvPassword.setFilters(inputFiltersPassword);
        ivShowPassword.setClickable(true);
        if (i == R.id.iv_key0) {
            // append(int) adds the decimal text, so key 0 adds the character '0'.
            mPwdInput.append(0);

        } else if (i == R.id.iv_key1) {
            mPwdInput.append(1);

        } else if (i == R.id.iv_key2) {
            mPwdInput.append(2);

        } else if (i == R.id.iv_key3) {
            mPwdInput.append(3);

        } else if (i == R.id.iv_key4) {
            mPwdInput.append(4);

        } else if (i == R.id.iv_key5) {
            mPwdInput.append(5);

        } else if (i == R.id.iv_key6) {
            mPwdInput.append(6);

        } else if (i == R.id.iv_key7) {
            mPwdInput.append(7);

        } else if (i == R.id.iv_key8) {
            mPwdInput.append(8);

        } else if (i == R.id.iv_key9) {
            mPwdInput.append(9);
        }

        keyBardPwdState(); // 判断密码是否显示
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initListener depends on the fields that initView binds, so this order must be kept.
        initView();
        initListener();
        initData();
    }

    public interface OnItemClickListener {
        void onUnlockClick(String pwd, int tag);

        void onBackClick();
    }

}
