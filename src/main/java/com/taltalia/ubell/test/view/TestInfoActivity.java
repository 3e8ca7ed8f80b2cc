/*
 * Debug screen that shows push mode, token presence, the configured server and connectivity-test
 * output. The user can toggle debug settings, edit the P2P test timeout, switch server or send a
 * log report. Reads, writes and the test go through TestInfoPresenter, while this class implements
 * the view callbacks that render results. The force-forwarding, connect-type and timeout rows are
 * made visible once a code whose SHA-256 digest matches a fixed value is entered.
 */
package com.taltalia.ubell.test.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.core.QvCore;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.widget.MyDialog;
import com.taltalia.ubell.test.contract.TestInfoContract;
import com.taltalia.ubell.test.model.TestInfoModel;
import com.taltalia.ubell.test.presenter.TestInfoPresenter;

import java.util.List;

public class TestInfoActivity extends TitlebarBaseActivity<TestInfoContract.Presenter> implements TestInfoContract.View {
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_push_mode)
    TextView tvPushMode;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_token)
    TextView tvToken;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.sv_info)
    ScrollView scInfo;
    @BindView(R.id.tv_advanced)
    TextView tvAdvanced;
    @BindView(R.id.cb_debug_mode)
    CheckBox cbDebugMode;
    @BindView(R.id.cb_force_forwarding)
    CheckBox cbForceForwarding;
    @BindView(R.id.cb_show_connect_mode)
    CheckBox cbShowConnectMode;
    @BindView(R.id.tv_p2p_timeout)
    TextView tvP2pTimeout;
    @BindView(R.id.ll_force_forwarding)
    LinearLayout llForceForwarding;
    @BindView(R.id.ll_show_connect)
    LinearLayout llShowConnect;
    @BindView(R.id.ll_p2p_timeout)
    LinearLayout llP2pTimeout;

    /**
     * Request code passed with the log mail intent.
     */
    public static final int REQUEST_MAIL = 4;
    /**
     * Accumulates service-test lines; showServiceTestInfo empties it when told to start over and
     * writes the whole buffer to tvInfo.
     */
    private StringBuilder stringBuilderServiceInfo = new StringBuilder();

    @Override
    public TestInfoContract.Presenter createPresenter() {
        return new TestInfoPresenter(new TestInfoModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar("Debug");
    }

    /**
     * Calls serviceTest(false) first so no ping subscription outlives the screen.
     */
    @Override
    protected void onDestroy() {
        getP().serviceTest(false);
        super.onDestroy();
    }

    /**
     * Asks for a code, hashes it with SHA-256 and compares it with a fixed digest. A match hides
     * the Advanced entry and reveals the three advanced rows, while a mismatch just closes the
     * dialog.
     */
    private void showAdvanced() {
        MyDialog dialog = new MyDialog(mContext);
        dialog.setTitle("Advanced");
        dialog.setEditHintText("code");
        dialog.setShowOrHideEdit(true);
        dialog.setPositiveClickListener(R.string.key_confirm, () -> {
            dialog.dismiss();
            String code = QvEncrypt.sha256(dialog.getEditText());
            if (code.equals("954116d6af3aa3b01783be497a6f61c2366a87da8a80cbbd84b50951b65c1d33")) {
                tvAdvanced.setVisibility(View.GONE);
                llForceForwarding.setVisibility(View.VISIBLE);
                llShowConnect.setVisibility(View.VISIBLE);
                llP2pTimeout.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    /**
     * Accepts 1000 to 5000 inclusive. An entry of 800 returns early and leaves the dialog open. An
     * entry of 3000 is stored, shown as 3000ms and followed by the restart hint. Unparsable text
     * shows the exception and closes the dialog.
     */
    private void showP2pTimeModify() {
        MyDialog dialog = new MyDialog(mContext);
        dialog.setTitle("P2P test timeout");
        dialog.setEditHintText("(1000 - 5000)");
        dialog.setEditNum(true);
        dialog.setPositiveClickListener(R.string.key_confirm, () -> {
            try {
                int val = Integer.parseInt(dialog.getEditText());
                if (val > 5000 || val < 1000)
                    return;

                getP().setP2pTimeout(val);
                tvP2pTimeout.setText(val + "ms");
                showResetAppHint();
            } catch (Exception e) {
                showMessage(e.toString());
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showResetAppHint() {
        showSnackBar("Restart the application to take effect");
    }

    /**
     * Builds an ip and port form. Confirming clears the cached server address, stores the new ip
     * and port, and wipes saved credentials, the account fields and the local device list. It then
     * starts LoadingActivity and kills the current process, so no in-memory state from the old
     * server survives.
     */
    private void showServiceSwitch() {

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10),
                ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10));

        EditText ip = new EditText(this);
        ip.setHint("ip");
        ip.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(this,200), ScreenUtil.dip2px(this,50)));

        EditText port = new EditText(this);
        port.setHint("port");
        port.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(this,200), ScreenUtil.dip2px(this, 50)));

        // 添加控件
        layout.addView(ip);
        layout.addView(port);

        new AlertDialog.Builder(getActivity())
                .setTitle("Switch Service")
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.key_confirm), (dialog, which) -> {
                    QvCore.getInstance().clearLocalServerAddress();
                    // The text is stored as typed; an ip or port of one character or less makes
                    // queryInfo show Default.
                    SpUtil.getInstance().setAppServiceIp(ip.getText().toString());
                    SpUtil.getInstance().setAppServicePort(port.getText().toString());
                    SpUtil.getInstance().setUserName("");
                    SpUtil.getInstance().setPassword("");
                    AppInfo appInfo = AppInfo.getInstance();
                    appInfo.setAccountId("");
                    appInfo.setUsername("");
                    appInfo.setPassword("");
                    appInfo.save();
                    AppDatabase.deleteDeviceList();

                    Intent mIntent = new Intent(mContext, LoadingActivity.class);
                    startActivity(mIntent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                })
                .setNegativeButton(getResources().getString(R.string.key_cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Logs the in-memory device list before asking the presenter for info, which logs the
        // database copy as well.
        List<Device> list = DeviceList.mList;
        for (Device tmp : list) {
            LogUtil.i(tmp.toString());
        }

        getP().queryInfo();
    }

    @Override
    public void sendLog(Intent mailIntent) {
        startActivityForResult(mailIntent, REQUEST_MAIL);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Each box is set from the stored value before its listener is attached, so this initial
        // setChecked neither writes back nor shows the restart hint.
        cbDebugMode.setChecked(getP().getDebugMode());
        cbDebugMode.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            getP().setDebugMode(isChecked);
            showResetAppHint();
        }));

        cbForceForwarding.setChecked(getP().getForceForwarding());
        cbForceForwarding.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            getP().setForceForwarding(isChecked);
            showResetAppHint();
        }));

        cbShowConnectMode.setChecked(getP().getShowConnectType());
        // Unlike the other toggles, changing the connect-type display shows no restart hint.
        cbShowConnectMode.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            getP().setShowConnectType(isChecked);
        }));

        int timeOut = getP().getP2pTimeout();
        tvP2pTimeout.setText(timeOut + "ms");
    }

    /**
     * One handler for four clicks, dispatched by view id.
     */
    @OnClick({R.id.tv_advanced, R.id.ll_p2p_timeout, R.id.ll_service, R.id.bt_send_log})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_advanced:
                showAdvanced();
                break;
            case R.id.ll_p2p_timeout:
                showP2pTimeModify();
                break;
            case R.id.ll_service:
                // Item index 1 is Test and runs serviceTest(true); index 0, Switch, falls to the
                // default branch.
                String[] items = {"Switch", "Test"};
                new AlertDialog.Builder(mContext).setItems(items, (dialog, which) -> {
                    switch (which){
                        case 1:
                            getP().serviceTest(true);
                            break;
                        default:
                            showServiceSwitch();
                            break;
                    }

                }).show();
                break;
            case R.id.bt_send_log:
                getP().sendLog();
                break;
        }
    }

    @Override
    public void showServiceInfo(String ip, String port) {
        String str;
        // Either value being null means no custom server is stored, since queryInfo sends both as
        // null in that case.
        if (ip == null || port == null) {
            str = "Default";
        } else {
            str = ip + " : " + port;
        }
        tvService.setText(str);
    }

    @Override
    public void showPushMode(int type) {
        String str;
        // Only type 1 is named; every other value shows unknown.
        switch (type) {
            case 1:
                str = "FCM";
                break;
            default:
                str = "unknown";
                break;
        }

        tvPushMode.setText(str);
    }

    @Override
    public void showToken(String token) {
        String str;
        // Only the presence of a token is shown, never its value.
        if (TextUtils.isEmpty(token))
            str = "null";
        else
            str = "available";
        tvToken.setText(str);
    }

    @Override
    public void showServiceTestInfo(String info, boolean clear) {
        // With clear true the log starts afresh, which serviceTest uses for its start line; later
        // lines append.
        if (clear)
            stringBuilderServiceInfo.delete(0, stringBuilderServiceInfo.length());

        stringBuilderServiceInfo.append(info).append("\n");
        tvInfo.setText(stringBuilderServiceInfo.toString());
        // Scrolling is posted so it runs after the new text is laid out and tvInfo's height
        // includes it.
        tvInfo.post(() -> {
            if (scInfo != null)
                scInfo.smoothScrollTo(0, tvInfo.getHeight());
        });
    }
}
