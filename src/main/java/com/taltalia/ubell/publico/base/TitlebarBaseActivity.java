package com.taltalia.ubell.publico.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.util.FontHelper;
import com.taltalia.ubell.publico.util.SnackBarUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 使用 CommonTitleBar 作为 Title 的基类
 */
public abstract class TitlebarBaseActivity<P extends IPresenter> extends BaseActivity<P> {

    /**
     * Bound by TitlebarBaseActivity_ViewBinding, so every subclass layout must contain
     * publico_titlebar.
     */
    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    /**
     * Does nothing when the title bar has no right image button.
     */
    public void setRightBtn(int imgRes, View.OnClickListener listener) {
        ImageButton rb = mTitlebar.getRightImageButton();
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

    public void setRightBtnVisibility(boolean visible) {
        ImageButton rb = mTitlebar.getRightImageButton();
        if (rb == null) {
            return;
        }
        rb.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A close button on the right that leaves the add flow for the main screen.
     */
    public void setRightBackBtn() {
        setRightBtn(R.drawable.publico_selector_btn_close, v -> backToMain());
    }

    /**
     * Back to the main screen, closing every screen opened above it.
     */
    public void backToMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A null or empty title leaves the center text, and its visibility, unchanged.
     */
    public void setTitleName(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView centerTv = mTitlebar.getCenterTextView();
            centerTv.setVisibility(View.VISIBLE);
            centerTv.setText(title);
            FontHelper.SetFont(centerTv);
        }
    }

    /**
     * color is a colour resource id; 0 or below falls back to appTitleColor.
     */
    public void setTitlebarBg(int color) {
        mTitlebar.setBackgroundColor(getResources().getColor(color > 0 ? color : R.color.appTitleColor));
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.titleText));
    }

    protected void setTitlebar(String title) {
        setTitlebar(title, -1, true);
    }

    protected void setTitlebar(String title, boolean isBackIcon) {
        setTitlebar(title, -1, isBackIcon);
    }

    protected void setTitlebar(String title, int bgColorResId, boolean isBackIcon) {
        setTitleName(title);
        setTitlebarBg(bgColorResId);
        ImageButton btn = mTitlebar.getLeftImageButton();
        if (isBackIcon) {
            btn.setImageResource(R.drawable.publico_selector_btn_back);
            btn.setVisibility(View.VISIBLE);
            // The back icon acts as the system back, so screens that guard back guard it too.
            mTitlebar.setListener((v, action, extra) -> {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            });
        } else {
            // GONE, so the hidden back button takes no space in the bar.
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the click listener directly on the left button and never changes its visibility.
     */
    protected void setTitlebar(String title, int leftIconResId, View.OnClickListener l) {
        setTitleName(title);
        setTitlebarBg(-1);
        ImageButton imageButton = mTitlebar.getLeftImageButton();
        imageButton.setImageResource(leftIconResId);
        imageButton.setOnClickListener(l);
    }

    protected void showSnackBar(int msgId) {
        showSnackBar(getString(msgId));
    }

    protected void showSnackBar(String msg) {
        showSnackBar(findViewById(android.R.id.content), msg);
    }
}
