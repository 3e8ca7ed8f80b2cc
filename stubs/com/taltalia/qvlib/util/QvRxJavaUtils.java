// Stand-in for the maker's Rx helper (QvRxJavaUtils): runs a callback on the main thread after a
// wait in seconds.
package com.taltalia.qvlib.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class QvRxJavaUtils {
    public interface WaitCallBack {
        void onWait();
    }

    public static Disposable Wait(int seconds, WaitCallBack callBack) {
        return Observable.timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(t -> callBack.onWait(), LogUtil::printStackTrace);
    }
}
