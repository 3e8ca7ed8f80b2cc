// Stands in for the maker's SDK's Rx helper of its web clients: a delayed task that a
// CompositeDisposable can cancel.
package com.taltalia.qvweb.publico.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxJavaUtils {

    /** A pending task. */
    public static class Wait {
        private final Disposable disposable;

        Wait(Disposable disposable) {
            this.disposable = disposable;
        }

        /** Lets the composite cancel the task when it is cleared. */
        public Wait attachCompositeDisposable(CompositeDisposable composite) {
            composite.add(disposable);
            return this;
        }
    }

    /** Runs the block after ms milliseconds. */
    public static Wait WaitEx2(long ms, Runnable block) {
        return new Wait(Observable.timer(ms, TimeUnit.MILLISECONDS).subscribe(t -> block.run()));
    }
}
