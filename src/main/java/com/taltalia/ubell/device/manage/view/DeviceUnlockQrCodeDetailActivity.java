/*
 * Shows one unlock QR code chosen on an earlier screen. processLogic reads the code's info string
 * from the intent and resolves it through UnlockQrCodeList. It then draws the code as a bitmap,
 * fills in the time and usage texts and sets the title. The fields filled there (qrCode, bitmap,
 * qrcodeId) are shared with the click handler, which shares, saves, edits or sends a link to the
 * code. Sharing and saving the image go through the presenter, which reports the save back through
 * showSaveFileResult.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.adapter.DeviceUnlockQrCodeAdapter;
import com.taltalia.ubell.device.manage.contract.DeviceUnlockQrCodeDetailContract;
import com.taltalia.ubell.device.manage.model.DeviceUnlockQrCodeDetailModel;
import com.taltalia.ubell.device.manage.presenter.DeviceUnlockQrCodeDetailPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.UnlockQrCodeList;
import com.taltalia.ubell.publico.util.ImageUtil;
import com.taltalia.ubell.publico.util.SnackBarUtil;
import com.taltalia.ubell.publico.widget.MyDialog;

public class DeviceUnlockQrCodeDetailActivity extends
		TitlebarBaseDeviceActivity<DeviceUnlockQrCodeDetailContract.Presenter>
		implements DeviceUnlockQrCodeDetailContract.View {

	@BindView(R.id.iv_qr_code)
	ImageView ivQrCode;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.tv_times)
	TextView tvTimes;

	/**
	 * Created once in showQRCodeInfo. Both share and save hand this same image to the presenter.
	 */
	private Bitmap bitmap;
	/**
	 * Same info string that is encoded in the image; the link share appends it as the code
	 * parameter.
	 */
	private String qrcodeId;
	private QvDeviceUnlockQrCodeInfo.QrCode qrCode;

	@Override
	protected void onResume() {
		// Puts the code name back in the title each time the screen comes to the foreground. Until
		// processLogic has resolved a code, qrCode is null and the title is left as it is.
		super.onResume();
		if (qrCode != null) {
			setTitlebar(qrCode.getQrCodeName());
		}
	}

	/**
	 * Nothing to set up here: the binding class attaches the views, and processLogic fills them.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	public void processLogic() {
		super.processLogic();
		// The same extra key is passed on to the edit screen, so both screens identify the code by
		// its info string.
		String qrCodeInfo = getIntent().getStringExtra("intent_unlock_qr_code_info");
		qrCode = UnlockQrCodeList.getQvDeviceUnlockQrCode(qrCodeInfo);
		// An unknown or missing code leaves the screen empty and every field null. onViewClicked
		// checks for this before using them.
		if (qrCode == null){
			return;
		}
		showQRCodeInfo(qrCode);
		qrcodeId = qrCode.getQrCodeInfo();
		setTitlebar(qrCode.getQrCodeName());
	}

	@Override
	public DeviceUnlockQrCodeDetailContract.Presenter createPresenter() {
		return new DeviceUnlockQrCodeDetailPresenter(
				new DeviceUnlockQrCodeDetailModel(), this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_unlock_qr_code_detail;
	}

	@OnClick({R.id.iv_share, R.id.iv_edit, R.id.cl_share_link, R.id.iv_save})
	public void onViewClicked(View view) {
		// Without a QR code there is nothing to share, edit or save.
		if (qrCode == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.iv_share:
				// Shares the rendered image, unlike cl_share_link, which shares a text link.
				getP().shareQrCode(bitmap);
				break;
			case R.id.iv_edit:
				// The edit screen gets the code's info string and this activity's uid field, so it
				// opens the same code on the same device.
				startActivity(DeviceAddUnlockQrCodeActivity.class, (QvActivity.IntentCallBack) intent -> {
					intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo());
					intent.putExtra("intent_device_uid", uid);
				});
				break;
			case R.id.iv_save:
				MyDialog mMyDialog = new MyDialog(mContext);
				mMyDialog.setMessage(getString(R.string.key_album_save_to_phone));
				// Cannot be dismissed by back or an outside tap, so only Confirm or Cancel closes
				// it.
				mMyDialog.setCancelable(false);
				mMyDialog.setPositiveClickListener(R.string.key_confirm, () -> {
					// The dialog closes before saving; the outcome arrives later through
					// showSaveFileResult.
					mMyDialog.dismiss();
					getP().saveQrCode(bitmap);
				});
				mMyDialog.setNegativeClickListener(R.string.key_cancel, mMyDialog::dismiss);
				mMyDialog.show();
				break;
			case R.id.cl_share_link:
				// Plain-text share of a web link. It goes through shareQrCode, so the user picks
				// the target app from a chooser.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "https://share.example/QRcode/qrcode.html?code=" + qrcodeId);
				shareQrCode(intent);
				break;
		}
	}

	@Override
	public void shareQrCode(Intent intent) {
		// A chooser is shown on every share instead of reusing a default app.
		startActivity(Intent.createChooser(intent, "Share QrCode"));
	}

	public void showQRCodeInfo(QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
		// Encodes the info string into a square of 140 dp on each side, converted to pixels for
		// this screen's density.
		bitmap = ImageUtil.createQRImage(qrCode.getQrCodeInfo(), ScreenUtil.dip2px(140), ScreenUtil.dip2px(140));
		ivQrCode.setImageBitmap(bitmap);
		// Uses the list adapter's formatters, so the detail screen shows the same wording as the
		// list row.
		tvTime.setText(DeviceUnlockQrCodeAdapter.getUnlockQrCodeTime(this, qrCode));
		tvTimes.setText(DeviceUnlockQrCodeAdapter.getUnlockQrCodeTimes(this, qrCode));
	}

	@Override
	public void showSaveFileResult(boolean success) {
		// Shown under the title bar: key_save text when success is true, key_save_fail otherwise.
		SnackBarUtil.Show(mTitlebar,success? getString(R.string.key_save) : getString(R.string.key_save_fail), R.color.colorPrimary,R.color.white,-1);
	}
}
