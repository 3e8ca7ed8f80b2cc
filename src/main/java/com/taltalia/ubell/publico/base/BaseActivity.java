/*
 * Base activity for MVP screens. It routes the base context through FontHelper, initialises the
 * SDK manager on every create, builds the immersive status and navigation bars once on the first
 * resume, and provides the view callbacks presenters use: a loading dialog, toasts, snackbars, and
 * error and SDK-result messages. One ProgressDialog is created lazily and shared by showLoading,
 * showFullScreenLoading and hideLoading. The full-screen variant hides the navigation bar on the
 * dialog's decor view, and hideLoading clears that again.
 */
package com.taltalia.ubell.publico.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gyf.immersionbar.ImmersionBar;
import com.velvelix.mvpart.base.QvActivity;
import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.FontHelper;
import com.taltalia.ubell.publico.util.SnackBarUtil;

public abstract class BaseActivity<P extends IPresenter> extends QvActivity<P> {
    /**
     * Built only in the first onResume on API 23 and above, so it stays null on older devices,
     * which also makes onConfigurationChanged skip its bar changes.
     */
    protected ImmersionBar immersionBar;
    protected ProgressDialog mProgressDialog;
    /**
     * Read only when the dialog is first created, so changing it after the first
     * initProgressDialog call has no effect.
     */
    protected boolean mProgressDialogCancelAble = true;
    private boolean isFullScreenMode;
    /**
     * Used only when the bar is first built in onResume, so setDarkFont must be called before the
     * first resume.
     */
    private boolean isDarkFont = true;
    /**
     * 设置页面的 全屏 状态
     *
     * @param view         根 view
     * @param isFullScreen 是否 全屏
     */
    private void setFullScreenViewState(View view, boolean isFullScreen) {
        int systemUiVisibility = view.getSystemUiVisibility();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Full screen ORs hide-navigation and immersive-sticky into the existing flags and keeps
        // every other bit. Leaving full screen clears both bits.
        if (isFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            systemUiVisibility |= flags;
        } else {
            systemUiVisibility &= ~flags;
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        view.setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources resolve through whatever context FontHelper.ProcessActivity
        // returns.
        super.attachBaseContext(FontHelper.ProcessActivity(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every activity built on this base, not only the first one.
        SdkManager.getInstance().init();
    }

    @Override
    public void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check makes this run only once per activity instance. A landscape orientation
        // at that moment gets transparent bars; any other orientation gets a black navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && immersionBar == null) {
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar = ImmersionBar.with(this).transparentBar();
            } else {
                immersionBar = ImmersionBar.with(this).navigationBarColor(android.R.color.black);
            }
            immersionBar
                    .statusBarDarkFont(isDarkFont, 0.2F) //设置状态栏黑色字体,6.0及以上
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init();
        }

    }

    @Override
    protected void hideSoftInput() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token identifies the whole window, so the keyboard is hidden
            // whichever view has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void initProgressDialog() {
        // Created once per activity with the custom style and reused afterwards. Touching outside
        // never cancels it, and the back key cancels it only if mProgressDialogCancelAble was true
        // at creation time.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(mProgressDialogCancelAble);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }


    @Override
    public void setDarkFont(boolean darkFont) {
        isDarkFont = darkFont;
    }

    @Override
    public void setListener() {
        DeviceHelper.getInstance().setNetworkWatch();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFullScreenMode && immersionBar != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏
                immersionBar
                        .transparentBar()
                        .init();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                immersionBar
                        .statusBarColor(R.color.colorPrimary)
                        .navigationBarColor(android.R.color.black)
                        .init();
            }
        }
    }

    @Override
    public void showLoading() {
        initProgressDialog();
        // An already visible dialog is not shown again, so repeated calls do not stack. The custom
        // layout is applied after show(), replacing the dialog's default content.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The decor view flags are reset even when the dialog was not showing, so hide-navigation
        // set by showFullScreenLoading does not carry over to the next plain showLoading.
        if (mProgressDialog != null) {
            final Window window = mProgressDialog.getWindow();
            if (window == null) {
                LogUtil.e("window is null!");
                return;
            }
            setFullScreenViewState(window.getDecorView(), false);
        }
    }

    @Override
    public void showMessage(String msg) {
        QvToastUtil.showS(msg);
    }

    @Override
    public void showMessage(int res) {
        QvToastUtil.showS(getString(res));
    }

    protected void showSnackBar(View view, int msgId) {
        SnackBarUtil.Show(view, getString(msgId));
    }

    protected void showSnackBar(View view, String msg) {
        SnackBarUtil.Show(view, msg);
    }


    @Override
    public void showError(int code, String msg) {
        // The code follows the message after a space, for example "Request failed 500".
        QvToastUtil.showS(msg + " " + code);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected boolean isDarkFont() {
        // Returns true regardless of the value stored by setDarkFont.
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    public void showResult(int sdkCode) {
        showMessage(DeviceHelper.getInstance().getSdkResult(sdkCode));
    }

    @Override
    protected void showFullScreenLoading() {
        initProgressDialog();
        // The dialog is non-null after initProgressDialog. Without a window it falls back to the
        // normal loading dialog.
        final Window window = mProgressDialog.getWindow();
        if (window == null) {
            LogUtil.e("window is null!");
            showLoading();
            return;
        }
        // The window cannot take focus while it appears and its decor view gets the
        // hide-navigation flags. Focus is allowed again afterwards.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (mProgressDialog != null && !mProgressDialog.isShowing() ) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
        setFullScreenViewState(window.getDecorView(), true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public interface CallBack {
        void onComplete();
    }
}
