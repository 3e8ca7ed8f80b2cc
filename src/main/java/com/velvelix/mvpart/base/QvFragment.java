/*
 * Applies the same presenter pattern to fragments, but ties it to the view's lifetime rather than
 * the fragment's. onCreateView creates the presenter and the EventBus registration, and
 * onDestroyView tears both down. A fragment whose view is rebuilt therefore gets a fresh presenter
 * and fresh bindings each time. isViewAttached depends on both the root view and isAdded. Messages
 * are shown only once a context has been attached.
 */
package com.velvelix.mvpart.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page. mContext is set on attach; onCreateView inflates getLayoutId, binds it, then runs
 * createPresenter, initView, processLogic and setListener. Loading is shown by the host screen.
 */
public abstract class QvFragment<P extends IPresenter> extends Fragment implements IView {
    protected P mPresenter;
    protected Context mContext;
    protected View mRootView;
    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public void processLogic() {
    }

    public void setListener() {
    }

    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        mPresenter = createPresenter();
        // The isRegistered guard keeps a second registration from failing when onCreateView runs
        // again on the same fragment instance.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        // processLogic runs before setListener here, the reverse of the order QvActivity uses.
        processLogic();
        setListener();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Clearing the root view makes isViewAttached false from here on, even while the fragment
        // is still added.
        mRootView = null;
        super.onDestroyView();
    }

    public P getP() {
        return mPresenter;
    }

    public boolean isViewAttached() {
        return mRootView != null && isAdded();
    }

    public void showLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        // getActivity returns null once the fragment is detached, and instanceof is false for
        // null, so the request is simply dropped.
        if (getActivity() instanceof IView) {
            ((IView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof IView) {
            ((IView) getActivity()).hideLoading();
        }
    }

    @Override
    public void showMessage(String msg) {
        // mContext is null until onAttach runs, so earlier messages are skipped silently.
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(int res) {
        if (mContext != null) {
            showMessage(mContext.getString(res));
        }
    }

    @Override
    public void showError(int code, String msg) {
        showMessage(msg + " " + code);
    }

    @Override
    public void showResult(int sdkCode) {
        showMessage(String.valueOf(sdkCode));
    }
}
