/*
 * An RxJava observer that ties a stream to a presenter's view. Constructor options decide whether
 * the network is checked at subscribe time, whether loading is shown at once, and what fixed text
 * is shown on failure or success. Subscriptions are added to the given CompositeDisposable so its
 * owner can dispose them together. When a presenter is set but its view is detached, events are
 * dropped. Otherwise they reach the onMy* hooks, which hide loading and show messages, and
 * subclasses override those hooks to handle results.
 */
package com.taltalia.ubell.publico.base;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.util.BasePresenterUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class MyObserver<T> implements Observer<T> {
    private CompositeDisposable compositeDisposable;
    private boolean checkNet = false;
    private BasePresenter basePresenter;
    /**
     * When set, it replaces the exception message in generic errors. It does not affect ExtError
     * handling.
     */
    private String failInfo = null;     //错误返回信息
    private String successInfo = null;     //成功返回信息

    public MyObserver() {
    }

    public MyObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * @param basePresenter 绑定的presenter
     */
    public MyObserver(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
    }

    public MyObserver(CompositeDisposable compositeDisposable, boolean checkNet) {
        this.compositeDisposable = compositeDisposable;
        this.checkNet = checkNet;
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
    }

    /**
     * The loading dialog is shown when the observer is constructed, before any subscription.
     */
    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, boolean showLoading) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        if (basePresenter != null && showLoading) {
            basePresenter.getV().showLoading();
        }
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, boolean showLoading, String failInfo) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        this.failInfo = failInfo;
        if (basePresenter != null && showLoading) {
            basePresenter.getV().showLoading();
        }
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, String failInfo) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        this.failInfo = failInfo;
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, boolean showLoading, String failInfo, String successInfo) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        this.failInfo = failInfo;
        this.successInfo = successInfo;
        if (basePresenter != null && showLoading) {
            basePresenter.getV().showLoading();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogUtil.d("MyObserver: onSubscribe");
        // Without a network, the user is told, the hook runs, the subscription is disposed without
        // being added to the composite, and onComplete is called directly so any loading shown by
        // the constructor is hidden.
        if (checkNet && !QvNetUtil.isNetworkConnected(QvBaseApp.getInstance())) {
            QvToastUtil.showL(R.string.key_network_unavailable);
            onNetworkUnavailable();
            d.dispose();
            onComplete();
            return;
        }
        if (compositeDisposable != null)
            compositeDisposable.add(d);
    }

    @Override
    public void onNext(T t) {
        LogUtil.i("MyObserver: onNext");
        // With no presenter, every event is forwarded.
        if (basePresenter != null && !basePresenter.isViewAttached()) {
            return;
        }
        onMyNext(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("MyObserver: onError");
        LogUtil.printStackTrace(e);
        if (basePresenter != null && !basePresenter.isViewAttached()) {
            return;
        }
        // The cast selects the ExtError overload, which formats the message through
        // BasePresenterUtil; any other throwable goes to the generic overload.
        if (e instanceof EmitterUtils.ExtError) {
            onMyError((EmitterUtils.ExtError) e);
        } else {
            onMyError(e);
        }
    }

    @Override
    public void onComplete() {
        LogUtil.i("MyObserver: onComplete");
        if (basePresenter != null && !basePresenter.isViewAttached()) {
            return;
        }
        onMyComplete();
    }

    public void onMyComplete() {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
        }
    }

    public void onMyError(Throwable e) {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
            // A timeout without a message gets the localized timeout text, which is stored in
            // failInfo.
            if (e.getMessage() == null && e instanceof TimeoutException) {
                failInfo = QvBaseApp.getInstance().getString(R.string.key_connect_timeout);
            }
            // failInfo wins over the exception text. With failInfo "Save failed", that text is
            // shown even if the exception says "HTTP 500".
            basePresenter.getV().showMessage(failInfo != null ? failInfo : e.getMessage());
        }
    }

    public void onMyError(EmitterUtils.ExtError e) {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
            basePresenter.getV().showMessage(BasePresenterUtil.getShowMsg(basePresenter.getV().getActivity(), e));
        }
    }

    /**
     * Loading is hidden on each item, and successInfo, when set, is toasted once per item.
     */
    public void onMyNext(T t) {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
            if(successInfo != null) {
                basePresenter.getV().showMessage(successInfo);
            }
        }
    }

    /**
     * Called only in the no-network path, before the subscription is disposed.
     */
    public void onNetworkUnavailable() {

    }
}
