/*
 * Decides which screen follows the loading screen and when. start() marks the view as started,
 * arms a ten-second timer and requests version info, while onLoginStateChange marks login as done.
 * startActivity runs once both flags are set, in whichever order they arrive, and the timer also
 * calls it after ten seconds whatever the flags say. startActivity picks the guide screen on the
 * first launch and the main tab screen afterwards, using a persisted flag. onDestroy disposes the
 * timer so it cannot fire after teardown.
 */
package com.taltalia.ubell.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.main.contract.LoadingContract;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.main.view.StartGuideActivity;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.version.AppVersionManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoadingPresenter extends BasePresenter<LoadingContract.Model, LoadingContract.View> implements LoadingContract.Presenter {
    /**
     * Delay in seconds before the timer forces navigation.
     */
    private static final int TIME_OUT = 10;
    /**
     * Set by start(); onLoginStateChange only navigates when this is already true.
     */
    private boolean isStart = false;
    private boolean isLogin = false;
    /**
     * Kept so onDestroy can cancel a timer that has not fired yet.
     */
    private Disposable timeoutDisposable;

    public LoadingPresenter(LoadingContract.Model model, LoadingContract.View view) {
        super(model, view);
    }

    /**
     * 超时、防止loading卡顿
     */
    private void setTimeOut() {
        // The timer emits once after TIME_OUT seconds and is observed on the main thread, because
        // startActivity calls into the view.
        Observable.timer(TIME_OUT, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timeoutDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // After the presenter is destroyed, the model or view may be gone, so the late
                // tick is dropped.
                if (getM() == null || getV() == null) {
                    return;
                }
                startActivity();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void startActivity() {
        LogUtil.i("start check isLogin = " + isLogin + "  isStart = " + isStart);
        // A detached view means no navigation at all, including no write of the started flag.
        if (!isViewAttached()) {
            return;
        }
        // 判断是否已启动过程序
        boolean first = SpUtil.getInstance().isAppIsStarted();
        // The flag is false only until the first navigation, which sets it, so a fresh install
        // goes to the guide once and later launches go to the main tab.
        if (first) {
            getV().showLoadingComplete(MainTabActivity.class);
        } else {
            // 记录已启动过，下次直接进入主页
            SpUtil.getInstance().setAppIsStarted(true);
            getV().showLoadingComplete(StartGuideActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending timer from calling startActivity after teardown.
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
    }

    @Override
    public void onLoginStateChange(boolean b) {
        // The boolean argument is not read; any call counts as logged in.
        isLogin = true;
        // If start() has not run yet, start() will see isLogin and navigate itself.
        if (isStart) {
            startActivity();
        }
    }

    /****************************************** Call By View ******************************************/

    @Override
    public void start() {
        // Set before the timer and the login check so a login callback arriving later navigates at
        // once.
        isStart = true;
        setTimeOut();
        if (isLogin) {
            startActivity();
        }
        // 获取版本信息
        AppVersionManager.getInstance().getVersion();
    }

}
