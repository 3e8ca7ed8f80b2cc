/*
 * Shows a full-screen incoming alarm call that can appear over the lock screen, and hands the
 * user's choice to the presenter. Refuse, accept and the back key all go to the presenter, which
 * answers through the view methods showAccept, showRefuse, showDeviceName and showDeviceReceived.
 * processLogic acts only once per call: it clears the global AppVariates.curIsCalling flag, then
 * passes the intent's alarm info to the presenter. If the flag is already clear, the screen closes
 * and opens MainTabActivity. The window flags added in initView are removed again in onDestroy.
 */
package com.taltalia.ubell.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.ubell.R;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.push.contract.PushCallContract;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.model.PushCallModel;
import com.taltalia.ubell.push.presenter.PushCallPresenter;
import com.taltalia.ubell.video.view.PreviewActivity;

public class PushCallActivity extends BaseActivity<PushCallContract.Presenter> implements PushCallContract.View {
    /**
     * One mask, so initView adds exactly the flags that onDestroy later clears.
     */
    private static final int WINDOWS_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_refuse)
    ImageView ivRefuse;
    @BindView(R.id.iv_accept)
    ImageView ivAccept;
    private AlarmMessageInfo alarmMessageInfo;
    /**
     * Read from the "intent_in_background" extra, which defaults to false when absent; showRefuse
     * uses it.
     */
    private boolean isAppInBackground;

    @Override
    public PushCallContract.Presenter createPresenter() {
        return new PushCallPresenter(new PushCallModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_call;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WINDOWS_FLAGS);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it takes the same presenter refuse path as
        // the refuse button.
        getP().refuse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WINDOWS_FLAGS);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.iv_refuse, R.id.iv_accept})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refuse:
                getP().refuse();
                break;
            case R.id.iv_accept:
                getP().accept();
                break;
            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        if (AppVariates.curIsCalling) {
            // Clearing the flag first means a second launch, or a re-run of processLogic, goes to
            // the else branch instead of handling the same call again.
            AppVariates.curIsCalling = false;
            alarmMessageInfo = getIntent().getParcelableExtra("alarm_message_info");
            isAppInBackground = getIntent().getBooleanExtra("intent_in_background", false);
            // With no alarm info there is nothing to show, so this takes the refuse path at once.
            if (null == alarmMessageInfo) { //为空直接关闭
                getP().refuse();
                return;
            }
            getP().receiveMessage(alarmMessageInfo);
        } else {
            finish();
            startActivity(new Intent(this, MainTabActivity.class));
        }
    }

    @Override
    public void showAccept() {
        Intent intent = new Intent(this, PreviewActivity.class);
        // The same alarm info is forwarded to the preview screen under the same extra key.
        intent.putExtra("alarm_message_info", alarmMessageInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void showDeviceName(String name, int channel) {
        String text = name;
        // For example, name "Door" with channel 2 shows "Door 2"; a channel of 0 or below shows
        // the name alone.
        if (channel > 0) {
            text += " " + channel;
        }
        tvDeviceName.setText(text);
    }

    @Override
    public void showDeviceReceived() {
        showMessage(R.string.key_call_accept);
    }

    @Override
    public void showRefuse() {
        // If the call arrived while the app was in the background, the whole task is sent back so
        // the user is not left inside the app.
        if (isAppInBackground) {
            moveTaskToBack(true);
        }
        finish();
    }
}
