// Stand-in for the maker's open-API result bridge (QvOpenComHelper): an Observer that hands the
// value on as QvResult(value) and an error as QvResult(code), the code read from the Throwable.
package com.taltalia.openapi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class QvOpenComHelper {
    /** Code of a failed SDK call: ExtError's result, the numeric message, else -1. */
    public static int getErrorCode(Throwable e) {
        if (e instanceof EmitterUtils.ExtError) return ((EmitterUtils.ExtError) e).getResult();
        try {
            return Integer.parseInt(String.valueOf(e.getMessage()).trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public static <T> Observer<T> dealWithResult(LoadListener<T> listener) {
        return dealWithResultWithCompositeDisposable(null, listener);
    }

    public static <T> Observer<T> dealWithResultWithCompositeDisposable(CompositeDisposable disposables, LoadListener<T> listener) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) disposables.add(d);
            }

            @Override
            public void onNext(T t) {
                listener.onResult(new QvResult<>(t));
            }

            @Override
            public void onError(Throwable e) {
                listener.onResult(new QvResult<>(getErrorCode(e)));
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
