/*
 * Two lifecycle hooks a presenter exposes; BasePresenter's onDestroy clears subscriptions and
 * detaches.
 */
package com.velvelix.mvpart.mvp;

public interface IPresenter {
    void onStart();

    void onDestroy();
}
