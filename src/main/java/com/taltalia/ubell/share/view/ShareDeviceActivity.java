/*
 * Displays a device's share link as a QR code and as text, plus an optional time hint. The
 * presenter is asked for the share either from the current device, with an optional intent URL,
 * or, when no device is set, from a DeviceShareInfo passed in the intent. It answers through
 * showQRCode, showTextUrl and showTimeHint. The logo button opens the system share sheet and the
 * copy button asks the presenter to copy; both need the URL stored by showTextUrl.
 */
package com.taltalia.ubell.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.util.ImageUtil;
import com.taltalia.ubell.share.contract.ShareDeviceContract;
import com.taltalia.ubell.share.model.ShareDeviceModel;
import com.taltalia.ubell.share.presenter.ShareDevicePresenter;

public class ShareDeviceActivity extends TitlebarBaseDeviceActivity<ShareDeviceContract.Presenter>
        implements ShareDeviceContract.View {
    @BindView(R.id.iv_qr_code) ImageView ivQrCode;
    @BindView(R.id.tv_url) TextView tvUrl;
    @BindView(R.id.tv_share_hint) TextView tvShareHint;
    @BindView(R.id.tv_time_hint) TextView tvTimeHint;
    /**
     * Only showTextUrl sets this field; the click handler reads it instead of reading the
     * TextView.
     */
    private String shareUrl;

    @Override
    public ShareDeviceContract.Presenter createPresenter() {
        return new ShareDevicePresenter(new ShareDeviceModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_device;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_management));

        tvShareHint.setText(String.format(getString(R.string.key_share_scan_qr_code), getString(R.string.app_name)));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // device comes from the device base activity. When it is null and the intent carries no
        // share info either, no request is made and the screen stays empty.
        if (device != null) {
            String intentUrl = getIntent().getStringExtra("intent_url");
            getP().getShareInfo(device, intentUrl);
        } else {
            DeviceShareInfo deviceShareInfo = getIntent().getParcelableExtra("device_share_info");
            if (deviceShareInfo != null) {
                getP().getShareInfo(deviceShareInfo);
            }
        }
    }

    @Override
    public void showQRCode(String url) {
        // The QR bitmap is a 120 dp square, converted to pixels for this screen's density.
        ivQrCode.setImageBitmap(ImageUtil.createQRImage(url, ScreenUtil.dip2px(mContext, 120.0F),
                ScreenUtil.dip2px(mContext, 120.0F)));
    }

    @Override
    public void showTextUrl(String url) {
        shareUrl = url;
        tvUrl.setText(url);
    }

    @Override
    public void showTimeHint(boolean visible, String hint) {
        tvTimeHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvTimeHint.setText(hint);
    }

    @OnClick({R.id.iv_logo, R.id.bt_copy})
    public void onViewClicked(View view) {
        // Clicks are ignored until a URL has arrived, so neither sharing nor copying acts on an
        // empty string.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_logo:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                // 设置弹出框标题
                startActivity(Intent.createChooser(shareIntent, getString(R.string.key_share_device)));
                break;
            case R.id.bt_copy:
                // The copied toast appears only when the presenter reports that the copy
                // succeeded.
                if (getP().copy(shareUrl)) {
                    showMessage(R.string.key_copied);
                }
                break;
        }
    }

}
