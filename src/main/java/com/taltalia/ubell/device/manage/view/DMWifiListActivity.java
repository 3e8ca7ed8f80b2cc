/*
 * Lists scanned Wi-Fi networks with pull-to-refresh, and acts on a tapped row according to a mode
 * read from the launching intent. The presenter fills the list through showWifiList, reports
 * errors through showGetWifiListFail, and toggles the spinner with showRefresh and hideRefresh. In
 * default mode a tap opens DMWifiSetActivity with the chosen SSID. In switch mode a tap asks the
 * presenter to connect the phone, with password and result dialogs following. In target mode a tap
 * returns the SSID inside deviceAddInfo and finishes. The title-bar button returns deviceAddInfo
 * with its target name cleared.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.adapter.WifiListAdapter;
import com.taltalia.ubell.device.manage.contract.DMWifiListContract;
import com.taltalia.ubell.device.manage.model.DMWifiListModel;
import com.taltalia.ubell.device.manage.presenter.DMWifiListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class DMWifiListActivity extends TitlebarBaseDeviceAddActivity<DMWifiListContract.Presenter> implements DMWifiListContract.View {
    /**
     * Intent extra holding one of the MODE_ values; when it is absent the mode is MODE_DEFAULT.
     */
    public static final String INTENT_MODE = "switch_phone_wifi";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SWITCH_PHONE_WIFI = 1;
    /**
     * Returns the chosen wifi as the target wifi when adding a new device
     */
    public static final int MODE_GET_TARGET_WIFI= 2;

    @BindView(R.id.lv_devices)
    ListView lvDevices;

    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;

    @BindView(R.id.tv_warning)
    TextView tvWarning;

    @BindView(R.id.iv_warning)
    ImageView ivWarning;

    /**
     * Read from intent_wifi_set_type, defaulting to 1, and passed on unchanged to
     * DMWifiSetActivity.
     */
    private int setType;

    /**
     * Read from intent_device_uid and forwarded to DMWifiSetActivity as is; it may be null if the
     * extra was not given.
     */
    private String uid;

    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private List<ScanResult> wifiList = new ArrayList<>();

    private WifiListAdapter wifiListAdapter;

    /**
     * Set once in initView and used by the row click listener to pick the action.
     */
    private int mode;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        setRightBtn(R.drawable.main_selector_btn_file_edit, v -> inputWifiInfo());

        mode = getIntent().getIntExtra(INTENT_MODE, MODE_DEFAULT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_wifi_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // A successful result for request code 10 triggers a new scan; other codes and non-OK
            // results are ignored.
            case 10:
                if(resultCode == RESULT_OK) {
                    getP().getWifiList();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

            // Runs on every return to the screen, so the current connection is checked again, for
            // example after coming back from system Wi-Fi settings.
            getP().checkCurrentWifi();

    }

    private void inputWifiInfo(){
        // A null target name tells the caller that no listed network was picked. The result code
        // is RESULT_CANCELED here and in target mode alike, so callers must read the extra rather
        // than the code.
        deviceAddInfo.setTargetName(null);
        Intent intent = new Intent();
        intent.putExtra("device_add_info",deviceAddInfo);
        setResult(RESULT_CANCELED,intent);
        finish();
    }


    @Override
    public void processLogic() {
        super.processLogic();

        setType = getIntent().getIntExtra("intent_wifi_set_type",1);
        uid = getIntent().getStringExtra("intent_device_uid");

        LogUtil.i("setType: "+setType+" uid: "+uid);

        // The adapter must exist before the first scan, because showWifiList notifies it.
        wifiListAdapter = new WifiListAdapter(this, wifiList);
        lvDevices.setAdapter(wifiListAdapter);
        getP().getWifiList();
    }

    @Override
    public void setListener() {
        super.setListener();

        srlMain.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // Pull-to-refresh reruns the same scan as the initial load.
        srlMain.setOnRefreshListener(() -> getP().getWifiList());

        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            switch (mode) {
                case MODE_SWITCH_PHONE_WIFI:
                    // The one-argument call passes no password; showInputPasswordDialog uses the
                    // overload that takes one.
                    getP().connectTargetWifi(wifiList.get(position));
                    break;
                case MODE_GET_TARGET_WIFI:
                    // The raw SSID goes through GetRealSsid before it is stored, as in default
                    // mode.
                    deviceAddInfo.setTargetName(QvWifiUtil.GetRealSsid(wifiList.get(position).SSID));
                    Intent intent = new Intent();
                    intent.putExtra("device_add_info",deviceAddInfo);
                    setResult(RESULT_CANCELED,intent);
                    finish();
                    break;
                default:
                    // In default mode this list stays open beneath the settings screen, which
                    // receives the set type and uid this screen was launched with.
                    startActivity(DMWifiSetActivity.class, intent1 -> {
                        intent1.putExtra("intent_target_wifi", QvWifiUtil.GetRealSsid(wifiList.get(position).SSID));
                        intent1.putExtra("intent_wifi_set_type",setType);
                        intent1.putExtra("intent_device_uid",uid);
                        return intent1;
                    });
            }
        });

    }

    @Override
    public void showConnectWifiFailDialog(boolean isPasswordError, String errStr) {
        MyDialog dialog = new MyDialog(this);

        // A wrong password only needs acknowledging; other failures add the error text and offer
        // to open the system Wi-Fi settings.
        if (isPasswordError) {
            dialog.setMessage(getString(R.string.key_router_password_hint));
            dialog.setPositiveClickListener(getString(R.string.yes), dialog::dismiss);
        } else {
            dialog.setMessage(getString(R.string.key_router_connect_fail_hint) + "\n" + errStr);
            dialog.setPositiveClickListener(getString(R.string.yes), () -> {
                dialog.dismiss();
                // Wrapped because no activity may handle ACTION_WIFI_SETTINGS; a failure is only
                // logged.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            });
            dialog.setNegativeClickListener(getString(R.string.no), dialog::dismiss);
        }
        // Not cancelable, so one of the buttons must be used.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showConnectWifiSuccess() {
        LogUtil.i("showConnectWifiSuccess");
        // A successful switch closes the list.
        finish();
    }

    @Override
    public void showGetWifiListFail(String errStr) {
        lvDevices.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        ivWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(errStr);
    }

    @Override
    public void showInputPasswordDialog(ScanResult scanResult) {
        MyDialog dialog = new MyDialog(this);
        dialog.setTitle(getString( R.string.key_input_router_password_hint));
        dialog.setEditHintText("");
        dialog.setPositiveClickListener(getString(R.string.yes),() ->{
            dialog.dismiss();
                // Whatever was typed, including nothing, is passed on as the password for this
                // network.
                String password = dialog.getEditText();
                getP().connectTargetWifi(scanResult, password);
        });
        dialog.setShowOrHideEdit(true);
        dialog.setNegativeClickListener(getString(R.string.no), dialog::dismiss);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showRefresh() {
        srlMain.setRefreshing(true);
    }

    @Override
    public void hideRefresh() {
        srlMain.setRefreshing(false);
    }

    @Override
    public void showWifiList(List<ScanResult> wifiList) {
        // Reverses the hiding done by showGetWifiListFail, so a later successful scan brings the
        // list back.
        lvDevices.setVisibility(View.VISIBLE);
        tvWarning.setVisibility(View.GONE);
        ivWarning.setVisibility(View.GONE);
        // Contents are replaced in place, so the adapter, which holds this list, shows the new
        // rows after notifyData.
        this.wifiList.clear();
        this.wifiList.addAll(wifiList);
        wifiListAdapter.notifyData();
    }

    @Override
    public DMWifiListContract.Presenter createPresenter() {
        return new DMWifiListPresenter(new DMWifiListModel(), this);
    }
}
