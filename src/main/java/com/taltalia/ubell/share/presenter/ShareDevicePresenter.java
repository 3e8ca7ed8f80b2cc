/*
 * Presents an outgoing share. Both getShareInfo paths end with the view showing a generated share
 * link as a QR code and as text, plus an expiry hint when the share has an expire time. The device
 * overload first builds a new share from the device cid, the session owner and the given URL. copy
 * places text on the system clipboard for the view.
 */
package com.taltalia.ubell.share.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.share.contract.ShareDeviceContract;

public class ShareDevicePresenter extends BasePresenter<ShareDeviceContract.Model, ShareDeviceContract.View> implements ShareDeviceContract.Presenter {

    public ShareDevicePresenter(ShareDeviceContract.Model m, ShareDeviceContract.View v) {
        super(m, v);
    }

    @Override
    public boolean copy(String content) {
        // Uses the view's activity as the context, and returns false without copying if the
        // clipboard service is unavailable.
        ClipboardManager cm = (ClipboardManager)getV().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            LogUtil.e("clipboard manager is null!");
            return false;
        }
        // The clip label is null; only the plain-text content is set.
        ClipData mClipData = ClipData.newPlainText(null, content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        return true;
    }

    @Override
    public void getShareInfo(Device device, String url) {
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setUid(device.getCid());
        // The source, OEM id and app version are fixed constants.
        shareInfo.setFrom("MsgInvite");
        shareInfo.setOemId("G0000");
        shareInfo.setAppVersion("6.2.41.9");
        shareInfo.setOwnerId(AppInfo.getInstance().getAccountId());
        shareInfo.setUrl(url);
        getShareInfo(shareInfo);
    }

    @Override
    public void getShareInfo(DeviceShareInfo deviceShareInfo) {
        // The QR code and the text each get a link generated the same way from the same share,
        // using the same source tag.
        getV().showQRCode(DeviceHelper.getInstance().generateShareUrl(deviceShareInfo, "QrInvite"));
        getV().showTextUrl(DeviceHelper.getInstance().generateShareUrl(deviceShareInfo, "QrInvite"));
        // An empty or null expire time hides the hint. Otherwise the stored UTC string is parsed,
        // reformatted and shown after the available-before label.
        if (!TextUtils.isEmpty(deviceShareInfo.getExpireTime())) {
            String timeString = QvDateUtil.getDateToString(QvDateUtil.getStringToUtcDate(deviceShareInfo.getExpireTime()));
            getV().showTimeHint(true, getString(R.string.key_available_before) + " " + timeString);
        } else {
            getV().showTimeHint(false, "");
        }
    }
}
