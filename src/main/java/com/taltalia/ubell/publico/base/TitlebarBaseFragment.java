/*
 * Fragment base that sets up the CommonTitleBar bound from the publico_titlebar view: center
 * title, background colour, left icon and right button or text. mTitlebar must be bound before any
 * method here runs. Every setTitlebar overload goes through one of the two full forms. A
 * background of -1 means the app default colour, and the back icon is on unless the caller turns
 * it off.
 */
package com.taltalia.ubell.publico.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.util.FontHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 使用 CommonTitleBar 作为 Title 的基类
 */
public abstract class TitlebarBaseFragment<P extends IPresenter> extends BaseFragment<P> {

    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    public void setRightBtn(int imgRes, View.OnClickListener listener) {
        ImageButton rb = mTitlebar.getRightImageButton();
        // All of the right-side helpers return quietly when the title bar has no right view, so
        // callers need no null check.
        if (rb == null) {
            return;
        }
        rb.setImageResource(imgRes);
        rb.setOnClickListener(listener);
    }

    public void setRightBtnDrawable(int imgRes) {
        ImageButton rb = mTitlebar.getRightImageButton();
        if (rb == null) {
            return;
        }
        rb.setImageResource(imgRes);
    }

    public void setRightTv(String text, View.OnClickListener l) {
        // Uses a fixed grey as the default text colour when the caller gives none.
        setRightTv(text, Color.parseColor("#666666"), l);
    }

    public void setRightTv(String text, int color, View.OnClickListener l) {
        TextView rtv = mTitlebar.getRightTextView();
        if (rtv == null) {
            return;
        }
        rtv.setText(text);
        rtv.setTextColor(color);
        rtv.setOnClickListener(l);
    }

    public void setTitleName(String title) {
        // A null or empty title leaves the center text as it was, visibility included.
        if (!TextUtils.isEmpty(title)) {
            TextView centerTv = mTitlebar.getCenterTextView();
            centerTv.setVisibility(View.VISIBLE);
            centerTv.setText(title);
            FontHelper.SetFont(centerTv);
        }
    }

    public void setTitlebarBg(int color) {
        // The argument is a colour resource id, not a colour value. Any id of zero or less, such
        // as the -1 the overloads pass, falls back to appTitleColor. Every call also resets the
        // title text colour to titleText.
        if (color > 0)
            mTitlebar.setBackgroundColor(getResources().getColor(color));
        else {
            mTitlebar.setBackgroundColor(getResources().getColor(R.color.appTitleColor));
        }
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.titleText));
    }

    protected void setTitlebar(String title) {
        setTitlebar(title, -1, true);
    }

    protected void setTitlebar(String title, boolean isBackIcon) {
        setTitlebar(title, -1, isBackIcon);
    }

    protected void setTitlebar(String title, int bgColorResId) {
        setTitlebar(title, bgColorResId, true);
    }

    protected void setTitlebar(String title, int bgColorResId, boolean isBackIcon) {
        setTitleName(title);
        setTitlebarBg(bgColorResId);
        // With isBackIcon true, the left button shows the back selector and a title-bar listener
        // is set. With false, the left button is hidden with GONE, so it takes no layout space.
        if (isBackIcon) {
            ImageButton btn = mTitlebar.getLeftImageButton();
            btn.setImageResource(R.drawable.publico_selector_btn_back);
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {

                @Override
                public void onClicked(View v, int action, String extra) {

                }
            });
        } else {
            mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        }
    }

    protected void setTitlebar(String title, int leftIconResId, View.OnClickListener l) {
        // Passes -1 so that the background falls back to the default title colour.
        setTitlebar(title, -1, leftIconResId, l);
    }

    /**
     * The caller supplies both the left icon and its click listener, set directly on the left
     * button rather than through a title-bar listener.
     */
    protected void setTitlebar(String title, int bgColorResId, int leftIconResId, View.OnClickListener l) {
        setTitleName(title);
        setTitlebarBg(bgColorResId);
        ImageButton imageButton = mTitlebar.getLeftImageButton();
        imageButton.setImageResource(leftIconResId);
        imageButton.setOnClickListener(l);
    }
}
