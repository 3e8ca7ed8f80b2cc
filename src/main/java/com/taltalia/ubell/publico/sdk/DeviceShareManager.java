/*
 * Detects device-share payloads left on the clipboard and routes them to a binding screen. init
 * must run first to obtain the ClipboardManager; until then checkShareInfo only logs.
 * checkShareInfo reads the first clip item and parses it with checkClipboardInfo. Once a payload
 * parses, it clears the clipboard and stops with a toast if the device is already stored locally.
 * Otherwise dealWithDeviceShareInfo opens the plain bind flow when there is no share code and the
 * share-bind screen when there is one.
 */
package com.taltalia.ubell.publico.sdk;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.share.view.ShareBindActivity;

public class DeviceShareManager {

    private ClipboardManager clipboardManager;

    /**
     * The holder class creates the single instance on first access.
     */
    public static DeviceShareManager getInstance() {
        return SingletonHolder.instance;
    }

    private DeviceShareManager() {

    }

    public void init(@NonNull Application application) {
        clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null)
            LogUtil.e("clipboardManager is null!");
    }

    public void checkShareInfo(Context context) {
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            // getText can be null for clips holding a URI or intent rather than text, hence the
            // check below.
            CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            if (text == null) {
                LogUtil.i("add text is null");
                return;
            }
            DeviceShareInfo info = checkClipboardInfo(String.valueOf(text));
            if (info == null) {
                LogUtil.i("device share info is null");
                return;
            }
            //清空剪切板
            ClipData newPlainText = ClipData.newPlainText(null, " ");
            clipboardManager.setPrimaryClip(newPlainText);
            // Checked after clearing, so a payload with an empty uid is consumed with no further
            // action.
            if (TextUtils.isEmpty(info.getUid())) {
                LogUtil.i("uid is null");
                return;
            }
            //设备已经添加到列表，就不处理
            if (AppDatabase.getDevice(info.getUid()) != null) {
                QvToastUtil.showL(R.string.key_device_exist);
                return;
            }
            LogUtil.i("find share device");
            dealWithDeviceShareInfo(context, info);
        }else{
            LogUtil.i("clipboard is null");
        }
    }

    public void dealWithDeviceShareInfo(Context context,DeviceShareInfo info){
        // info must be non-null; its toString is logged before any branch.
        LogUtil.i("dealWithDeviceShareInfo: " + info.toString());
        if (TextUtils.isEmpty(info.getShareCode())) {
            // With no share code, only the uid goes to the ordinary bind flow, marked with bind
            // type 1.
            DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
            deviceAddInfo.setUid(info.getUid());
            Intent intent = new Intent(context,DADeviceBindActivity.class);
            intent.putExtra("intent_device_bind_type", 1);
            intent.putExtra("device_add_info",deviceAddInfo);
            context.startActivity(intent);
        } else {
            // With a share code, the whole share info is passed on.
            Intent intent = new Intent(context, ShareBindActivity.class);
            intent.putExtra("device_share_info", info);
            context.startActivity(intent);
        }
    }

    /**
     * 解析剪切板中的分享信息，本账号已拥有的设备则过滤掉
     */
    private DeviceShareInfo checkClipboardInfo(String clipboardInfo) {
        DeviceShareInfo shareInfo = DeviceHelper.getShareInfo(clipboardInfo);
        // A null parse result stops processing here.
        if (shareInfo == null) return null;
        Device device = AppDatabase.getDevice(shareInfo.getUid());
        String accountId = AppInfo.getInstance().getAccountId();
        // Only one case is filtered: the device is already stored and its owner id equals the
        // current account. Example: the owner copies their own share text, so null is returned.
        if (device == null || TextUtils.isEmpty(accountId) || !accountId.equals(shareInfo.getOwnerId())) {
            LogUtil.i("find share info: " + clipboardInfo);
            return shareInfo;
        }
        LogUtil.i("filter: " + clipboardInfo);
        return null;
    }

    private static class SingletonHolder {
        private static final DeviceShareManager instance = new DeviceShareManager();
    }
}
