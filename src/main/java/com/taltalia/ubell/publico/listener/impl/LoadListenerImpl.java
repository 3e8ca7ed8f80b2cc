/*
 * Default load listener that ties the lifecycle to a spinner progress dialog: onStart shows it,
 * and every end callback except cancel hides it. The dialog is built lazily and only when a
 * Context was given, so an instance created without one does nothing in these callbacks apart from
 * logging on cancel. Cancelling the dialog goes to onLoadCancel. It is cancelable, but not by
 * touching outside it. onLoading is left empty.
 */
package com.taltalia.ubell.publico.listener.impl;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.Nullable;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.listener.LoadListener;

public class LoadListenerImpl implements LoadListener {

    private Context context;
    /**
     * Protected so subclasses can reach the dialog; it stays null while no Context is set.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    public void onStart() {
        showLoading();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(Object o) {
        hideLoading();
    }

    @Override
    public void onComplete(Object o) {
        hideLoading();
    }

    @Override
    public void onHalfLoad(Object o) {
        hideLoading();
    }

    @Override
    public void onFail(Object o) {
        hideLoading();
    }

    @Override
    public void onFail() {
        hideLoading();
    }

    @Override
    public void onLittleData(Object o) {
        hideLoading();
    }

    @Override
    public void onLoadCancel() {
        // Only logs; the dialog has already closed itself by being cancelled.
        LogUtil.d("load cancel");
    }

    public LoadListenerImpl() {
    }

    public LoadListenerImpl(@Nullable Context context) {
        this.context = context;
        if (context != null) {
            initProgressDialog();
        }
    }

    public LoadListenerImpl(@Nullable Context context, @Nullable String msg) {
        this.context = context;
        if (context != null) {
            initProgressDialog();
        }
    }

    private void initProgressDialog() {
        // The null check on mProgressDialog makes repeated calls reuse the one dialog instead of
        // building another.
        if (context != null && mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setOnCancelListener(dialog -> onLoadCancel());
        }
    }

    private void show() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    public void showLoading() {
        initProgressDialog();
        // The isShowing guard keeps a second onStart from showing the dialog twice.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // Set after show because the dialog builds its own content when it is first shown,
            // which would otherwise replace this custom layout.
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    public void hideLoading() {
        // Any exception from dismiss is only logged, so end callbacks never throw to their caller.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }
}
