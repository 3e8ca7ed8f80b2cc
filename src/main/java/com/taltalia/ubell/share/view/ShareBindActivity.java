/*
 * Shows the receiving side of a device share. The activity reads a DeviceShareInfo from its intent
 * and hands it to a ShareBindPresenter. The presenter then drives the screen through the View
 * callbacks, which fill in the identifiers and name, report success, or warn that the share must
 * be accepted again. The accept button sends whatever name is in the edit box to the presenter's
 * bindDevice.
 */
package com.taltalia.ubell.share.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.widget.MyDialog;
import com.taltalia.ubell.share.contract.ShareBindContract;
import com.taltalia.ubell.share.model.ShareBindModel;
import com.taltalia.ubell.share.presenter.ShareBindPresenter;

public class ShareBindActivity extends TitlebarBaseActivity<ShareBindContract.Presenter>
        implements ShareBindContract.View {
    @BindView(R.id.tv_uid) TextView tvUid;
    @BindView(R.id.tv_code) TextView tvCode;
    @BindView(R.id.et_name) EditText etName;

    @Override
    public ShareBindContract.Presenter createPresenter() {
        return new ShareBindPresenter(new ShareBindModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_bind;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_receive));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without this extra there is nothing to bind, so the screen logs and closes before the
        // presenter is touched.
        DeviceShareInfo deviceShareInfo = getIntent().getParcelableExtra("device_share_info");
        if (deviceShareInfo == null) {
            LogUtil.e("info is null!");
            finish();
            return;
        }
        getP().setShareInfo(deviceShareInfo);
    }

    @Override
    public void showBindInfo(String uid, String code, String name) {
        tvUid.setText(uid);
        tvCode.setText(code);
        etName.setText(name);
        // Puts the cursor after the pre-filled name so typing appends to it; for example, a
        // 7-character name puts the cursor at index 7.
        etName.setSelection(etName.getText().toString().length());
    }

    @Override
    public void showBindSuccess() {
        showMessage(R.string.key_config_success);
        backToMain();
    }

    @Override
    public void showReAcceptInfo(int resources) {
        MyDialog dialog = new MyDialog(mContext);
        dialog.setTitle(resources);
        dialog.setMessage(R.string.key_share_re_accept_hint);
        // The dialog offers only a confirm button, which dismisses it, so the user stays on this
        // screen.
        dialog.setPositiveClickListener(R.string.key_confirm, dialog::dismiss);
        dialog.show();
    }

    @OnClick(R.id.bt_accept)
    public void onViewClicked() {
        getP().bindDevice(etName.getText().toString());
    }
}
