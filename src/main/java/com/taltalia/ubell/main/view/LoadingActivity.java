/*
 * Acts as the launch screen and takes one of two paths. If it was opened from a pushed alarm, it
 * forwards the alarm straight to a call or preview screen. Otherwise it asks for storage
 * permission, then notification permission, records the largest visible screen size and starts the
 * presenter. onPreStart picks the path, and once it stores an alarm in alarmMessageInfo, onStart
 * skips the permission chain. The presenter reports back through showLoadingComplete, and
 * login-state changes arrive over the event bus and are passed to the presenter. dialogPermission
 * is shared between the permission callbacks and onStop.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.contract.LoadingContract;
import com.taltalia.ubell.main.model.LoadingModel;
import com.taltalia.ubell.main.presenter.LoadingPresenter;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.entity.eventBus.MessageLoginState;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.push.PushHelper;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.view.PushCallActivity;
import com.taltalia.ubell.video.view.PreviewActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity<LoadingContract.Presenter> implements LoadingContract.View {
    private AlertDialog dialogPermission;
    private LoadingPresenter loadingPresenter = null;
    private AlarmMessageInfo alarmMessageInfo = null;

    @BindView(R.id.ll_background)
    LinearLayout llBackground;

    private void checkPermission(){
        QvPermissionUtils.externalStorage(this, new QvPermissionUtils.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                // The null check stops a second settings dialog from stacking on one already held;
                // the dialog's retry action runs checkPermission again.
                if(dialogPermission == null) {
                    dialogPermission = QvPermissionUtils.showSettingDialog2(LoadingActivity.this, LoadingActivity.this::checkPermission);
                }
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
                if(dialogPermission == null) {
                    dialogPermission = QvPermissionUtils.showSettingDialog2(LoadingActivity.this, LoadingActivity.this::checkPermission);
                }
            }

            @Override
            public void onRequestPermissionSuccess() {
                // Notification permission does not block startup: start() runs after a grant, a
                // refusal or a never-ask-again alike.
                QvPermissionUtils.postNotification(LoadingActivity.this, new QvPermissionUtils.RequestPermission() {
                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                        start();
                    }

                    @Override
                    public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
                        start();
                    }

                    @Override
                    public void onRequestPermissionSuccess() {
                        start();
                    }
                });
            }
        });
    }

    /**
     * Runs after layout via post, inside the callback passed to hideNavigationBar. The stored
     * height and width only ever grow: with 1920 stored, a measured bottom of 1800 keeps 1920,
     * while 2000 replaces it.
     */
    private void checkPhoneScreenSize() {
        llBackground.post(() -> hideNavigationBar(() -> {
            Rect outRect = new Rect();
            llBackground.getWindowVisibleDisplayFrame(outRect);
            LogUtil.i("high = " + outRect.bottom + " width = " + outRect.right);
            int scrHigh = SpUtil.getInstance().getAppIsScreenSizeHigh();
            if (outRect.bottom > scrHigh) {
                SpUtil.getInstance().setAppIsScreenSizeHigh(outRect.bottom);
            }
            int scrWidth = SpUtil.getInstance().getAppIsScreenSizeWidth();
            if (outRect.right > scrWidth) {
                SpUtil.getInstance().setAppIsScreenSizeWidth(outRect.right);
            }
        }));
    }

    /**
     * Reached only from the notification-permission callbacks inside checkPermission.
     */
    private void start(){
        checkPhoneScreenSize();
        getP().start();
    }

    @Override
    public int getLayoutId() {
        setDarkFont(true);
        return R.layout.activity_loading;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        hideNavigationBar(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageLoginState msg) {
        LogUtil.i("onMessageReceive");
        getP().onLoginStateChange(msg.isLogin());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean onPreStart() {
        // createPresenter caches its result in loadingPresenter, so a later call returns this same
        // presenter.
        mPresenter = createPresenter();

        // The extra is set when the screen is opened from a push. Only alarm event 19 is
        // forwarded: a locked screen, which is the default when intent_in_lock is missing, leads
        // to PushCallActivity; an unlocked one records the acceptance and leads to
        // PreviewActivity. Any other event falls through to the normal start.
        AlarmMessageInfo pushInfo = getIntent().getParcelableExtra("alarm_message_info");
        if (pushInfo != null) {
            LogUtil.i("start show push");
            boolean show = true;
            Intent mIntent =null;
            // Clears all notifications for any pushed alarm, including one that is not forwarded.
            PushHelper.CancelAllNotify(this);
            if(pushInfo.getAlarmEvent() == 19) {
                boolean inLock = getIntent().getBooleanExtra("intent_in_lock", true);
                if (!inLock)
                    PushHelper.AddPushAcceptRecord(pushInfo);
                mIntent = new Intent(this, inLock ? PushCallActivity.class : PreviewActivity.class);
            } else {
                show = false;
            }
            if (show) {
                alarmMessageInfo = pushInfo;
                final AlarmMessageInfo info = pushInfo;
                final Intent intent = mIntent;
                // Posted to the decor view, then this activity finishes; intent_in_background is
                // copied through, defaulting to false.
                getWindow().getDecorView().post(() -> {
                    intent.putExtra("intent_in_background", getIntent().getBooleanExtra("intent_in_background",false));
                    intent.putExtra("alarm_message_info", info);
                    startActivity(intent);
                    finish();
                });
                // With alarmMessageInfo now set, onStart returns early and never asks for
                // permissions.
                return true;
            }
        }
        // If another activity sits below this one in the task and the SDK is already initialised,
        // this screen closes itself and returns false.
        if (!isTaskRoot()) {
            if (SdkManager.getInstance().isInitState()) {
                finish();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("onStart");
        if(alarmMessageInfo != null){
            return;
        }

        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("onStop");
        // Dismissing on stop keeps no dialog attached to a stopped activity; nulling the field
        // lets the checkPermission call in the next onStart show a fresh one.
        if(dialogPermission != null){
            dialogPermission.dismiss();
            dialogPermission = null;
        }
    }


    @Override
    public void showLoadingComplete(Class<?> targetClass) {
        // When not the task root, it only closes and leaves the activity below in front, without
        // starting targetClass.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
        finish();
    }

    @Override
    public LoadingContract.Presenter createPresenter() {
        if (loadingPresenter == null) {
            loadingPresenter = new LoadingPresenter(new LoadingModel(), this);
        }
        return loadingPresenter;
    }
}
