/*
 * Settings screen with sound and vibration switches, an about page, an exit prompt, and
 * channel-switch-mode and preview-time pickers. The presenter holds the values: getState is
 * requested on start, and the presenter answers through the show methods. Taps call presenter
 * setters or open dialogs. The two picker rows are hidden during setup. Both bottom dialogs are
 * built on first use and then reused.
 */
package com.taltalia.ubell.main.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.contract.MainMeContract;
import com.taltalia.ubell.main.model.MainMeModel;
import com.taltalia.ubell.main.presenter.MainMePresenter;
import com.taltalia.ubell.me.view.MeAboutActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.widget.MyBottomDialog;
import com.taltalia.ubell.publico.widget.MyBottomLoopDialog;

import java.util.ArrayList;
import java.util.List;

public class MainMeFragment extends TitlebarBaseFragment<MainMeContract.Presenter>
        implements MainMeContract.View {
    @BindView(R.id.iv_sound) ImageView ivSound;
    @BindView(R.id.iv_vibration)ImageView ivVibration;
    @BindView(R.id.tv_channels_select_mode)TextView tvChannelsSelectMode;
    @BindView(R.id.ll_channels_switch_mode)LinearLayout llChannelsSwitchMode;
    @BindView(R.id.tv_preview_time)TextView tvPreviewTime;
    @BindView(R.id.ll_preview_time)LinearLayout llPreviewTime;

    /**
     * Created lazily on the first tap of their row and reused afterwards.
     */
    private MyBottomDialog myBottomDialogChannelSwitchMode;
    private MyBottomLoopDialog myBottomLoopDialog;

    @Override
    public MainMeContract.Presenter createPresenter() {
        return new MainMePresenter(new MainMeModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_setting),false);
        llChannelsSwitchMode.setVisibility(View.GONE);
        llPreviewTime.setVisibility(View.GONE);
    }

    @Override
    public void processLogic() {
        getP().getState();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void showSoundState(boolean isOpened) {
        // Only redraws the switch; toggling the stored state is done by the presenter's
        // switchSoundState.
        ivSound.setImageResource(isOpened? R.drawable.btn_switch_on:R.drawable.btn_switch_off);
    }

    @Override
    public void showVibrationState(boolean isOpened) {
        ivVibration.setImageResource(isOpened?R.drawable.btn_switch_on:R.drawable.btn_switch_off);
    }

    @OnClick({R.id.ll_sound, R.id.ll_vibration, R.id.ll_about, R.id.ll_exit, R.id.ll_preview_time,
        R.id.ll_channels_switch_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sound:
                getP().switchSoundState();
                break;
            case R.id.ll_vibration:
                getP().switchVibrationState();
                break;
            case R.id.ll_about:
                startActivity(new Intent(mContext, MeAboutActivity.class));
                break;
            case R.id.ll_exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.key_exit_app_hint);
                builder.setPositiveButton(R.string.key_confirm,
                        (dialog, which) -> QvBaseApp.exit());
                builder.setNegativeButton(R.string.key_cancel, (dialog, which) -> {});
                builder.show();
                break;
            case R.id.ll_channels_switch_mode:
                // The dialog is built once, so its initial selection comes from the presenter only
                // at construction time. The chosen index is passed straight to
                // setChannelSwitchMode.
                if (myBottomDialogChannelSwitchMode == null) {
                    myBottomDialogChannelSwitchMode = new MyBottomDialog(mContext);
                    // Index 0 is automatic and index 1 is by hand, which matches
                    // showChannelSwitchMode, where 1 means by hand and any other value means
                    // automatic.
                    String[] data = new String[]{getString(R.string.key_automatic), getString(R.string.key_by_hand)};
                    myBottomDialogChannelSwitchMode.setData(data,getP().getChannelsSwitchMode());
                    myBottomDialogChannelSwitchMode.setTitleInfo(getString(R.string
                            .key_video_channel_select));
                    myBottomDialogChannelSwitchMode.setListener(index -> getP().setChannelSwitchMode(index));
                }
                myBottomDialogChannelSwitchMode.show();
                break;
            case R.id.ll_preview_time:
                showPreviewTimeSelect();
                break;
        }
    }

    @Override
    public void showChannelSwitchMode(int mode) {
        if(mode==1){
            tvChannelsSelectMode.setText(R.string.key_by_hand);
        }else{
            tvChannelsSelectMode.setText(R.string.key_automatic);
        }
    }

    @Override
    public void showPreviewTimeState(int state) {
        // The value is shown in seconds, e.g. 90 becomes "90s".
        tvPreviewTime.setText(state+"s");
    }

    private void showPreviewTimeSelect(){
        // Maps the stored time to a list index. The list holds 241 entries, from 60 to 300, so a
        // time of 120 gives index 60. Picking index 60 stores 60 + 60 = 120.
        int index = getP().getAppPreviewTime()-60;
        if(myBottomLoopDialog==null){
            myBottomLoopDialog = new MyBottomLoopDialog(getActivity());
            List<String> data = new ArrayList<>(240);
            for (int i = 0; i <= 240; i++) {
                data.add(String.valueOf(i+60));
            }
            myBottomLoopDialog.setData(data);
            myBottomLoopDialog.setOnClickListener(index1 -> {
                myBottomLoopDialog.dismiss();
                getP().setAppPreviewTime(index1+60);
            });
        }
        // Set on every opening, so the reused dialog starts at the current value.
        myBottomLoopDialog.setCurrent(index);
        myBottomLoopDialog.show();
    }
}
