package com.velvelix.mvpart.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the model and the view from construction on, so a subclass constructor may already use
 * both. onDestroy detaches them: getM() and getV() then return null and isViewAttached() false.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected Context mContext;
    private M mModel;
    private V mView;

    public BasePresenter(M model, V view) {
        mModel = model;
        mView = view;
        if (view != null && view.getActivity() != null) {
            mContext = view.getActivity();
        }
    }

    public M getM() {
        return mModel;
    }

    public V getV() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public CompositeDisposable getDisposable() {
        return mDisposable;
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        mDisposable.clear();
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
        mView = null;
    }
}
