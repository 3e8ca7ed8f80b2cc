/*
 * Shows a single-line text field with a clear icon in the right compound-drawable slot, and shows
 * the icon only while the field has text. Touching down on the icon swaps in the pressed drawable,
 * and lifting over it empties the field. The class registers itself as its own TextWatcher, so
 * onTextChanged keeps the icon's visibility in step with the text. setClearIcon only stores a
 * drawable, and it appears only after the next setClearIconVisible call.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.taltalia.ubell.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Drawable used for the right slot whenever the icon is visible. Replacing it does not change
     * what is on screen until setClearIconVisible runs.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit-text style so that the usual EditText look applies when the
        // view is inflated without an explicit style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The icon must be set before setClearIconVisible, which reads mClearDrawable. The field
        // starts hidden, because a new field has no text.
        setClearIcon(R.drawable.publico_btn_clear_n);
        setClearIconVisible(false);
        addTextChangedListener(this);
        this.setSingleLine();
    }

    /**
     * Whether the touch falls on the clear icon at the right end.
     */
    public boolean isTouchOnClearIcon(MotionEvent event) {
        boolean isTouchClearIcon = false;
        if (getCompoundDrawables()[2] != null) {
            int touch_x = (int) event.getX();
            int touch_y = (int) event.getY();
            // Takes the icon's extent from the bounds that setClearIcon fixed at the intrinsic
            // size, then centres it vertically. For example, a 100 px tall view with a 40 px icon
            // gives top = 30, so y must lie between 30 and 70.
            int clearWidth = getCompoundDrawables()[2].getBounds().height();
            int top = (getHeight() - clearWidth) / 2;
            // Horizontally between the icon's left edge and the right padding, vertically within the icon
            if (touch_x > getWidth() - getTotalPaddingRight() && touch_x < getWidth() - getPaddingRight()){
                if (touch_y > top && touch_y < top + clearWidth){
                    isTouchClearIcon = true;
                }
            }
        }
        return isTouchClearIcon;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Also runs for setText(""), so clearing through the icon hides it again.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only a real lift over the icon clears the text. A cancel just restores the normal
            // drawable.
            if (action == MotionEvent.ACTION_UP && isTouchOnClearIcon(event)){
                this.setText("");
            }
            // Restore the normal drawable and show it only while the field has text.
            setClearIcon(R.drawable.publico_btn_clear_n);
            setClearIconVisible(length() > 0);
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (isTouchOnClearIcon(event)){
                // Store the pressed drawable and show it at once.
                setClearIcon(R.drawable.publico_btn_clear_pre);
                setClearIconVisible(true);
            }
        }
        // Always hands the event on, so cursor placement and focus still work after the icon
        // logic.
        return super.onTouchEvent(event);
    }

    /**
     * Set clear icon
     */
    public void setClearIcon(int clearIcon) {
        mClearDrawable = getResources().getDrawable(clearIcon);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
        // set here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
    }

    /**
     * Shows or hides the clear icon.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables, and replaces only the right slot, or empties
        // it when hidden.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
