/*
 * Observer base that leaves only onNext to subclasses. The Disposable is ignored, errors log only
 * their message, and completion is logged.
 */
package com.taltalia.ubell.publico.base;

import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements Observer<T> {

    public SimpleObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("MyObserver: onError " + e.getMessage());
    }

    @Override
    public void onComplete() {
        LogUtil.i("MyObserver: onComplete");
    }
}
