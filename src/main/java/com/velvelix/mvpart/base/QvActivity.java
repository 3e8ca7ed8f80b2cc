/*
 * Wraps every screen in a fixed setup and teardown around a presenter. onCreate builds the layout,
 * binds fields, creates the presenter and may register with EventBus before the subclass hooks
 * run, and onDestroy reverses those steps. mViewAttached is true only between those two calls, so
 * callers can check it before touching views. The IView message methods all end in a short Toast.
 * Helpers build, fill and start intents for other screens, and the navigation bar helpers add or
 * remove one shared pair of flags.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen. onCreate runs, in this order: onPreStart (false stops here), the layout of
 * getLayoutId, ButterKnife binding, createPresenter, EventBus registration when useEventBus,
 * initView, setListener, processLogic (the screens' logic uses listeners that setListener makes).
 * onDestroy undoes them and destroys the presenter.
 */
public abstract class QvActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    /**
     * The two flags are added and removed together, so showNavigationBar undoes exactly what
     * hideNavigationBar set and leaves every other system UI flag as it was.
     */
    private static final int HIDE_NAVIGATION_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    protected P mPresenter;
    protected Context mContext;
    private Unbinder mUnbinder;
    private boolean mViewAttached;
    private boolean mDarkFont;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public void processLogic() {
    }

    public void setListener() {
    }

    protected boolean onPreStart() {
        return true;
    }

    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // When this returns false there is no layout, binding, presenter or EventBus registration,
        // but onDestroy still works because each of its teardown steps checks for null or
        // registration first.
        if (!onPreStart()) {
            return;
        }
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        // Set before the subclass hooks run, so code they start already sees the view as attached.
        mViewAttached = true;
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Runs after the presenter exists and before initView; it does nothing unless a subclass
        // overrides it.
        initProgressDialog();
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the presenter is destroyed, so anything the presenter's onDestroy
        // triggers already sees the view as detached.
        mViewAttached = false;
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Checks isRegistered rather than useEventBus, so a registration made outside onCreate is
        // removed too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    public P getP() {
        return mPresenter;
    }

    public boolean isViewAttached() {
        return mViewAttached;
    }

    protected void initProgressDialog() {
    }

    /**
     * Falls back to showLoading, which does nothing here unless overridden.
     */
    protected void showFullScreenLoading() {
        showLoading();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int res) {
        showMessage(getString(res));
    }

    @Override
    public void showError(int code, String msg) {
        // For example, msg "timeout" with code 5 shows "timeout 5".
        showMessage(msg + " " + code);
    }

    @Override
    public void showResult(int sdkCode) {
        showMessage(String.valueOf(sdkCode));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void setDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
    }

    protected boolean isDarkFont() {
        return mDarkFont;
    }

    protected int getStatusBarColor() {
        return android.R.color.black;
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Hides the navigation bar (sticky immersive); the callback, if any, runs once the decor view
     * has been laid out again.
     */
    protected void hideNavigationBar(Runnable callback) {
        View decor = getWindow().getDecorView();
        // The bitwise OR keeps the decor view's other flags in place.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | HIDE_NAVIGATION_FLAGS);
        if (callback != null) {
            decor.post(callback);
        }
    }

    protected void showNavigationBar(Runnable callback) {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_NAVIGATION_FLAGS);
        if (callback != null) {
            decor.post(callback);
        }
    }

    public Intent createIntent(Class<?> clazz) {
        return new Intent(this, clazz);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(createIntent(clazz));
    }

    /**
     * The callbacks fill the intent before the start. They are a variable-arity parameter so that
     * a subclass's own two-argument startActivity stays the only fixed-arity match for a lambda.
     */
    public void startActivity(Class<?> clazz, IntentCallBack... callBacks) {
        Intent intent = createIntent(clazz);
        // With no callbacks the loop runs zero times, and the intent starts with only the target
        // class.
        for (IntentCallBack callBack : callBacks) {
            callBack.onIntent(intent);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, IntentCallBack callBack) {
        Intent intent = createIntent(clazz);
        // Unlike the variable-arity form, this one takes a single callback that may be null.
        if (callBack != null) {
            callBack.onIntent(intent);
        }
        startActivityForResult(intent, requestCode);
    }

    public interface IntentCallBack {
        void onIntent(Intent intent);
    }
}
