package com.velvelix.mvpart.mvp;

import android.app.Activity;

/**
 * What a presenter may ask of its screen.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showMessage(int res);

    void showError(int code, String msg);

    void showResult(int sdkCode);

    Activity getActivity();
}
