// Stand-in for the maker's cancellation handle around an Rx subscription (QvObservable).
package com.taltalia.publico.entity;

import io.reactivex.disposables.Disposable;

public class QvObservable {
    private volatile boolean stop;
    private Disposable disposable;

    public synchronized void setDisposable(Disposable disposable) {
        this.disposable = disposable;
        if (stop) disposable.dispose();
    }

    public synchronized void stop() {
        stop = true;
        if (disposable != null) disposable.dispose();
    }

    public boolean isStop() {
        return stop;
    }
}
