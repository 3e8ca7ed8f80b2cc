/*
 * Two lifecycle hooks; BasePresenter.onDestroy calls the model's onDestroy before dropping it.
 */
package com.velvelix.mvpart.mvp;

public interface IModel {
    void onStart();

    void onDestroy();
}
