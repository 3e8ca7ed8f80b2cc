/*
 * Callback contract for a loading operation's lifecycle, from start through progress and the
 * various end states to cancellation.
 */
package com.taltalia.ubell.publico.listener;

/**
 * 用于处理弹出菊花的操作
 */
public interface LoadListener {
    void onStart();

    void onLoading();

    void onSuccess(Object o);

    void onComplete(Object o);

    void onHalfLoad(Object o);

    void onFail(Object o);

    void onFail();

    void onLittleData(Object o);

    void onLoadCancel();

}
