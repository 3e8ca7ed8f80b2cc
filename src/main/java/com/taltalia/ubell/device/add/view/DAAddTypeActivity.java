/*
 * Lets the user choose how a device is added and records the choice as addType in the shared
 * deviceAddInfo. Access-point mode (0) asks the presenter to connect to the device, and the
 * presenter answers through showSwitchWifiSuccess or showSwitchWifiFail. Voice mode (1) goes
 * straight to the router info screen.
 */
package com.taltalia.ubell.device.add.view;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.contract.DAAddTypeContract;
import com.taltalia.ubell.device.add.model.DAAddTypeModel;
import com.taltalia.ubell.device.add.presenter.DAAddTypePresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;

public class DAAddTypeActivity extends TitlebarBaseDeviceAddActivity<DAAddTypeContract.Presenter>
        implements DAAddTypeContract.View {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_add));
        setRightBackBtn();
    }

    @OnClick({R.id.bt_add_ap, R.id.bt_add_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_ap:
                // The type is set before the presenter call so the presenter receives the info
                // already marked as access-point mode.
                deviceAddInfo.setAddType(0);
                getP().connectDeviceAp(deviceAddInfo);
                break;
            case R.id.bt_add_voice:
                deviceAddInfo.setAddType(1);
                // Voice mode does not switch Wi-Fi, so it goes to router info without waiting on a
                // presenter callback.
                startActivity(DARouterInfoActivity.class);
                break;
            default:
        }
    }

    @Override
    public void showSwitchWifiFail() {
        // If the presenter could not switch Wi-Fi, the user is sent to a screen to handle the
        // Wi-Fi change by hand.
        startActivity(DANewHandleWifiActivity.class);
    }

    @Override
    public void showSwitchWifiSuccess() {
        // This is the same destination as voice mode, reached only after the switch succeeds.
        startActivity(DARouterInfoActivity.class);
    }

    @Override
    public DAAddTypeContract.Presenter createPresenter() {
        return new DAAddTypePresenter(new DAAddTypeModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_add_type;
    }

}
