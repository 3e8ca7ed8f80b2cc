/*
 * Drives up to four live video preview windows, each a PlayerItem slot indexed by its window tag,
 * starting and stopping playback through PreviewContract.Model and the shared PreviewVideoPlayer.
 * Two inbound streams drive most state changes. The device callback registered in the constructor
 * parses raw device replies (events 1 to 9). MyHandler receives player status messages, with the
 * window index in what, the status in arg1 and the speed in arg2. setDevice must fill a slot
 * before per-window calls do anything, and most user actions apply only to focusPosition;
 * onDestroy unhooks the callback and cancels the timers.
 */
package com.taltalia.ubell.video.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.manage.view.DMConfigActivity;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.AppTask;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceChannelsInfo;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.DeviceOrderHelper;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.video.bean.PlayerItem;
import com.taltalia.ubell.video.contract.PreviewContract;
import com.taltalia.ubell.video.model.PreviewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PreviewPresenter extends BasePresenter<PreviewContract.Model, PreviewContract.View> implements PreviewContract.Presenter {

    /**
     * Seconds to wait for an unlock reply; if the event-4 reply does not clear the timer first,
     * showUnlockState(device, 4) reports the timeout.
     */
    private static final int UNLOCK_TIMEOUT = 15;

    /**
     * One slot per window, indexed by tag; the constructor fills it with four nulls so get(tag)
     * works for tags 0 to 3, and a null slot means no device has been set for that window yet.
     */
    private ArrayList<PlayerItem> playerItemList = new ArrayList<>();
    /**
     * Devices not shown in any window; starts as a copy of DeviceList.mList, loses each device
     * passed to setDevice, and is handed to the view together with the slot list.
     */
    private List<Device> deviceListNoPreview = new ArrayList<>();

    /**
     * Last status MyHandler saw per window index, kept so a status is logged only when it differs
     * from the previous one.
     */
    private Map<Integer, Integer> devicePlayState;

    /**
     * Holds only the pending unlock timeout timer; it is cleared before each new unlock and again
     * when an unlock reply arrives.
     */
    private CompositeDisposable compositeDisposableUnlock;

    /**
     * Window that focus-only actions (snapshot, talk, unlock, fps, channel switch) act on;
     * setCurrentFocus writes it without a range check.
     */
    private int focusPosition = 0;
    /**
     * Counts status-4 messages across all windows; the thumbnail is taken only when the count
     * equals 6, so only the sixth playing message produces one.
     */
    private int savePic = 0;
    /**
     * True while voice data is being sent; talkDataSend writes it and trackSwitch reads it.
     */
    private boolean isTalkSending = false;
    /**
     * One preview timeout timer per window, sized to match the four slots; previewTimeout disposes
     * the old entry before storing a new one.
     */
    private Disposable[] disposablesPreviewTimeout;
    /**
     * Receives player status messages; it holds the presenter only through a weak reference, so
     * pending messages do not keep the presenter reachable.
     */
    private MyHandler handler;

    /**
     * The callback is registered on the PreviewVideoPlayer singleton, so it keeps pointing at this
     * presenter until onDestroy calls cleanDeviceCallBacks.
     */
    public PreviewPresenter(PreviewContract.View view, Context context) {
        super(new PreviewModel(), view);
        devicePlayState = new HashMap<Integer, Integer>(4);
        compositeDisposableUnlock = new CompositeDisposable();
        disposablesPreviewTimeout = new Disposable[4];
        handler = new MyHandler(this);
        mContext = context;

        // The listener can fire after the view detaches, so the view is checked on every call; it
        // is installed only when the setting to show the connect type is on.
        if (SpUtil.getInstance().getShowConnectType()) {
            getM().setConnectTypeListener(connectType -> {
                if (isViewAttached()) {
                    getV().showConnectType(connectType);
                }
            });
        }
        // Pre-fill the four slots with null so that both set(tag, item) and get(tag) are valid
        // before any device is assigned.
        for (int i = 0; i < 4; i++) {
            playerItemList.add(null);
        }
        deviceListNoPreview.addAll(DeviceList.mList);
        // The tag is used directly as a list index, so a tag outside 0 to 3 throws; replies for
        // empty slots, or slots without a device, are dropped.
        PreviewVideoPlayer.getInstance().setDeviceCallBack((tag, event, data) -> {
            // Event 8 carries the OSD clock and is left out of the log; every other event is
            // logged with its payload.
            if (event != 8) {
                LogUtil.i("Transparent Receive: " + tag + " cmd: " + event + " data: " + Arrays.toString(data));
            }

            final PlayerItem playerItem = playerItemList.get(tag);
            if (playerItem == null) {
                return;
            }

            final Device device = playerItem.getDevice();
            if (device == null) {
                return;
            }

            switch (event) {
                case 1:
                    // A negative result means the hang-up payload was not understood, and nothing
                    // changes. Otherwise the preview stops first, then ret selects the follow-up:
                    // 0 shows info 100, 1 shows info 103, 2 moves to the next channel.
                    int ret = DeviceOrderHelper.ReceiveHangUpData(data);
                    if (ret < 0) {
                        break;
                    }

                    previewSwitch(tag, false);

                    switch (ret) {
                        case 0:
                            getV().showPreviewInfo(tag, 100);
                            break;
                        case 1:
                            getV().showPreviewInfo(tag, 103);
                            break;
                        case 2:
                            // channelSwitchNextChannel works on focusPosition, so for a
                            // non-focused tag it switches the focused window rather than this one.
                            channelSwitchNextChannel();
                            break;
                        default:
                            break;
                    }

                    break;
                case 2://码流
                    // When the reported fps differs from the stored value, recording stops before
                    // the new value is saved. isQueryFps then lets recordSwitch start recording,
                    // which it refuses to do on fps-capable devices until this reply has arrived.
                    int fps = DeviceOrderHelper.ReceiveFpsGetData(data);
                    if (fps >= 0) {
                        if (playerItem.getDevice().getFps() != fps) {
                            recordSwitch(tag, false);
                        }

                        playerItem.getDevice().setFps(fps);
                        playerItem.isQueryFps = true;
                        if (tag == focusPosition) {
                            getV().showFpsState(fps);
                        }
                    }
                    break;
                case 4:
                    // The reply cancels the unlock timeout. Result 0 maps to view state 2 and
                    // anything else to 3; a failure in no-password mode asks for a password,
                    // because the stored one was used.
                    compositeDisposableUnlock.clear();
                    int unlockState = DeviceOrderHelper.ReceiveUnlockData(data);
                    showUnlockState(device, unlockState == 0 ? 2 : 3);
                    if (device.isDeviceSwitchStateNoPasswordUnlock() && unlockState != 0) {
                        getV().showEnterPassword();
                    }
                    break;
                case 5:
                    // Part of a query chain started by getVersion in onPlayComplete: the version
                    // reply requests channels, the channel reply (event 6) requests fps, and the
                    // fps reply lands in event 2.
                    int versionStatus = DeviceOrderHelper.ReceiveVersionGetData(data);
                    if (versionStatus >= 0) {
                        device.setUpgradeStatus(versionStatus);
                        if (tag == focusPosition) {
                            getV().showVersionState(device.getUpgradeStatus() == 4);
                        }
                    }

                    // Channels are requested even when the version payload fails to parse, so the
                    // chain still continues.
                    getM().getChannels(tag);
                    break;
                case 6:
                    // Only a changed channel layout is persisted: the raw payload is stored as
                    // Base64, saved, and resetDeviceChannelsInfo is called before the focused
                    // window's channel display is redrawn.
                    DeviceChannelsInfo info = new DeviceChannelsInfo(data);
                    if (!device.getDeviceChannelsInfo().equals(info)) {
                        LogUtil.i("update device channels info: " + info.toString());
                        device.setChannelsInfo(QvBase64.encode(data));
                        device.update();

                        device.resetDeviceChannelsInfo();
                        if (tag == focusPosition) {
                            showDeviceChannelInfo(device);
                        }
                    }

                    // Next step of the query chain; the fps reply is handled under event 2.
                    getM().getFps(tag);

                    break;
                case 7:
                    final DeviceOsdInfo deviceOsdInfo = new DeviceOsdInfo(data);
                    // The OSD info stored on the item is later passed into the snapshot and
                    // recording file names.
                    if (deviceOsdInfo.isExist()) {
                        LogUtil.i("device osd info exist");

                        playerItem.setDeviceOsdInfo(deviceOsdInfo);
                        getV().showOsdInfo(tag, deviceOsdInfo);
                    }
                    break;
                case 8:
                    // The first four bytes hold a time in seconds, scaled to milliseconds for the
                    // view; for example, 60 becomes 60000. Shorter payloads are ignored.
                    if (data.length >= 4) {
                        long time = QvDataUtil.longFrom4Bytes(data, 0, true);

                        getV().showOsdTime(tag, time * 1000);
                    }
                    break;
                case 9:
                    // Clears the flag that makes channelSwitch refuse new switches; after that,
                    // replies for windows other than the focused one are dropped.
                    playerItem.isDirectSwitch = false;
                    if (tag != focusPosition) {
                        return;
                    }
                    getV().showPreviewStatus(tag, 5);

                    final boolean supportChannelSwitch = DeviceOrderHelper.ReceiveChannelSwitchData(data);
                    if (supportChannelSwitch) {
                        // Byte 0 equal to 0 counts as success and restarts the preview timeout.
                        // Otherwise byte 1 selects the outcome: 1 stops the preview and shows info
                        // 103, while 0 or 2 tries the next channel. A payload the parser rejects
                        // just stops the preview.
                        if (data[0] == 0) {
                            previewTimeout(tag, true);
                        } else {
                            switch (data[1]) {
                                case 1:
                                    previewSwitch(tag, false);
                                    getV().showPreviewInfo(tag, 103);
                                    break;
                                case 0:
                                case 2:
                                    channelSwitchNextChannel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        previewSwitch(tag, false);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Guard used by almost every per-window method: true only when the slot holds an item that has
     * a device. It logs on failure.
     */
    private boolean checkDevice(int tag) {
        PlayerItem playerItem = playerItemList.get(tag);
        boolean ok = true;
        if (playerItem == null || playerItem.getDevice() == null) {
            ok = false;
        }
        if (!ok) {
            LogUtil.e("checkDevice fail!");
        }

        return ok;
    }

    /**
     * Looks up stored tasks of type 1 and, for the first one whose uid matches this device's cid,
     * runs a time sync and deletes the task once the sync emits. The break means at most one
     * matching task is handled per call.
     */
    private void checkDeviceInfo(Device device) {
        LogUtil.i("checkDeviceInfo");

        List<AppTask> appTaskList = AppDatabase.getAppTask(1);
        for (final AppTask task : appTaskList) {
            if (task.getUid().equals(device.getCid())) {
                LogUtil.i("time sync");

                DeviceHelper.getInstance().timeSync(device).subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        task.delete();
                    }
                });
                break;
            }
        }
    }

    /**
     * Stricter guard than checkDevice: it also requires player state 4, the status MyHandler logs
     * as playing.
     */
    private boolean checkDevicePreview(int tag) {
        PlayerItem playerItem = playerItemList.get(tag);
        boolean ok = true;
        if (playerItem == null || playerItem.getDevice() == null || getPlayState(tag) != 4) {
            ok = false;
        }
        if (!ok) {
            LogUtil.e("checkDevicePreview fail!");
        }

        return ok;
    }

    /**
     * The loading indicator is shown before the slot check. On success the preview restarts; on
     * error it is stopped, and MyObserver handles the error display.
     */
    @Override
    public void bindDevice(final int tag, String code) {
        getV().showLoading();

        PlayerItem playerItem = playerItemList.get(tag);
        if (playerItem == null) {
            return;
        }

        Device device = playerItem.getDevice();
        // The new bind request reuses the slot device's cid and name together with the code the
        // user entered.
        final DeviceAddInfo deviceAddInfo = new DeviceAddInfo(device.getCid(), code, device.getDeviceName());
        DeviceHelper.getInstance().bindDevice(deviceAddInfo, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Boolean>(mDisposable, this, true) {
                    @Override
                    public void onMyError(EmitterUtils.ExtError error) {
                        super.onMyError(error);

                        previewSwitch(tag, false);
                    }

                    @Override
                    public void onMyNext(Boolean aBoolean) {
                        previewSwitch(tag, true);
                    }
                });
    }

    /**
     * The channel argument is the number shown in the UI; it is converted with
     * getDeviceRealChannel, and the call is a no-op when that channel is already current.
     * needResume is set to 2, so MyHandler restarts the preview after two status-0 messages: the
     * first lowers it to 1, the second to 0 and calls previewSwitch(tag, true).
     */
    @Override
    public void channelSwitch(int channel) {
        final int tag = focusPosition;
        if (!checkDevice(tag)) {
            return;
        }

        final PlayerItem playerItem = playerItemList.get(tag);

        final int realChannel = getDeviceRealChannel(channel);
        if (playerItem.getDevice().getCurrentChannel() == realChannel) {
            return;
        }

        // Accepted only on multi-channel devices, and only when the real channel does not exceed
        // camera count plus CCTV count; otherwise a not-supported message is shown.
        if (playerItem.getDevice().getDeviceAbility().isSupportMultiChannel()
                && realChannel <= (playerItem.getDevice().getDeviceCameraNum()
                + playerItem.getDevice().getDeviceCctvNum())) {
            // Nothing in this class sets isDirectSwitch to true; it is cleared by event 9 and by
            // stopping the preview.
            if (playerItem.isDirectSwitch) {
                LogUtil.i("direct switch...");
                return;
            }
            final Device device = playerItem.getDevice();
            playerItem.getDevice().setCurrentChannel(realChannel);
            playerItem.getDevice().update();
            previewSwitch(tag, false);
            playerItem.setNeedResume(2);
            showDeviceChannelInfo(device);
        } else {
            getV().showMessage(R.string.key_device_channel_not_support);
        }
    }

    @Override
    public void channelSwitchNextChannel() {
        final int tag = focusPosition;
        if (!checkDevice(tag)) {
            return;
        }

        final Device deviceNext = playerItemList.get(tag).getDevice();
        // The value from getNextChannel goes through channelSwitch, which converts it with
        // getDeviceRealChannel as if it were a UI channel number.
        final int nextChannel = DeviceHelper.getNextChannel(deviceNext, deviceNext.getCurrentChannel());
        LogUtil.i("get next channel = " + nextChannel);

        channelSwitch(nextChannel);
    }

    @Override
    public void checkUnlockPassword(final String password) {
        LogUtil.i("checkUnlockPassword");

        if (!checkDevice(focusPosition)) {
            return;
        }

        final Device device = playerItemList.get(focusPosition).getDevice();

        // The same hashing rule as unlock: the password is hashed only when the device reports
        // SHA-256 support.
        String sha256Password = password;
        if (device.getDeviceAbility().isSupportPasswordSHA256()) {
            sha256Password = QvEncrypt.EncodeDevicePassword(password);
        }

        getM().checkPassword(playerItemList.get(focusPosition).getDevice(), sha256Password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true,
                        true, getString(R.string.key_connect_fail)) {
                    @Override
                    public void onMyNext(Integer integer) {
                        super.onMyNext(integer);

                        // Result 0 means the device accepted the password. The plain password, not
                        // the hash, is stored on the device record.
                        if (integer == 0) {
                            LogUtil.i("update device password");

                            device.setUnlockPassword(password);
                            device.update();

                            getV().showMessage(R.string.key_config_success);
                        } else {
                            getV().showMessage(R.string.key_password_incorrect);
                        }
                    }
                });
    }

    @Override
    public void openPlayBackActivity(int tag) {
    }

    /**
     * Opens the device config screen, keyed by the device cid; an empty slot or a slot without a
     * device does nothing.
     */
    @Override
    public void openSettingActivity(int position) {
        PlayerItem playerItem = playerItemList.get(position);
        if (playerItem == null) {
            return;
        }

        Device device = playerItem.getDevice();
        if (device == null) {
            return;
        }

        Intent intent = new Intent(mContext, DMConfigActivity.class);
        intent.putExtra("intent_device_uid", device.getCid());
        mContext.startActivity(intent);
    }

    /**
     * Maps the real channel to the UI number. Camera channels (1 to cameraNum) keep their number,
     * and CCTV channels start at 100. For example, with 2 cameras and 3 CCTV channels, channel 4
     * becomes 100+4-1-2 = 101; a channel beyond both ranges is returned unchanged.
     */
    @Override
    public int getDeviceVirtualChannel(Device device) {
        int channel = device.getCurrentChannel();
        int cameraNum = device.getDeviceCameraNum();
        int cctvNum = device.getDeviceCctvNum();
        if (channel <= cameraNum) {
            channel = channel - 1 + 1;
        } else if (channel <= (cameraNum + cctvNum)) {
            channel = 100 + channel - 1 - cameraNum;
        }

        return channel;
    }

    /**
     * Read from settings each time a timeout timer starts, so a changed setting applies to the
     * next timer.
     */
    @Override
    public int getPreviewTimeout() {
        return SpUtil.getInstance().getAppPreviewTime();
    }

    @Override
    public boolean getTalkSendState() {
        return isTalkSending;
    }

    @Override
    public int getWindowMode() {
        // Returns 1 when the focused device uses ratio size, and 0 otherwise, including when the
        // focused slot is empty.
        if (!checkDevice(focusPosition)) {
            return 0;
        }

        final PlayerItem playerItem = playerItemList.get(focusPosition);
        return playerItem.getDevice().isRationSize() ? 1 : 0;
    }

    @Override
    public boolean isPlaying() {
        // Looks only at window 0, whatever window has focus.
        if (!checkDevice(0)) {
            return false;
        }

        final PlayerItem playerItem = playerItemList.get(0);
        return playerItem.isPlaying;
    }

    /**
     * Returns -1 for an empty slot; otherwise returns the player's own state for that window.
     */
    private int getPlayState(int tag) {
        return checkDevice(tag) ? PreviewVideoPlayer.getInstance().getPlayerState(tag) : -1;
    }

    /**
     * MyHandler calls this once per playback, on the first status-4 message, and it re-checks that
     * state is still 4. An owned, unlock-capable device still using its default auth code gets the
     * forced-change dialog and is stopped. Any other device restores listening if requested,
     * starts the timeout, begins the version query chain and runs any pending time sync.
     */
    private void onPlayComplete(int tag) {
        LogUtil.i("onPlayComplete: " + tag);

        final PlayerItem item = playerItemList.get(tag);
        final int state = getPlayState(tag);
        if (item == null || state != 4) {
            return;
        }

        if (!item.getDevice().isShareDevice()
                && item.getDevice().getDeviceAbility().isSupportUnlock()
                && item.getDevice().getDefaultOutAuthcode().equals(item.getDevice().getAuthCode())) {
            LogUtil.i("modify default password");

            getV().showAuthCodeForceModifyDialog(item.getDevice());
            previewSwitch(tag, false);
        } else {
            if (item.needAudioResume && focusPosition == tag) {
                trackSwitch(tag, true);
            }

            previewTimeout(tag, true);
            getM().getVersion(tag);

            checkDeviceInfo(item.getDevice());
        }
    }

    @Override
    public void onDestroy() {
        // Unhooking the singleton callback stops it from reaching this presenter.
        // previewTimeout(tag, false) only disposes, so each window's timer is cancelled without
        // starting a new one.
        super.onDestroy();
        PreviewVideoPlayer.getInstance().cleanDeviceCallBacks();
        compositeDisposableUnlock.clear();
        for (int tag = 0; tag < disposablesPreviewTimeout.length; tag++) {
            previewTimeout(tag, false);
        }
    }

    /**
     * On a network change, each filled window releases its P2P-mapped ports. When a video port
     * exists, the player is stopped and the port is marked -2; the CGI port is marked -1. The core
     * connection is reset afterwards.
     */
    @Override
    public void onNetWorkConnState() {
        final int count = playerItemList.size();
        for (int i = 0; i < count; i++) {
            final PlayerItem playerItem = playerItemList.get(i);
            if (playerItem == null) {
                continue;
            }

            final Device device = playerItem.getDevice();
            if (device.getPort() > 0 || device.getCgiPort() > 0) {
                // 网络切换时，删除原有的端口
                if (device.getPort() > 0) {
                    LogUtil.e("网络状态---->", "删除端口号");
                    QvJniApi.deletePortByP2P(device.getPort());
                    int state = getPlayState(playerItem.tag);
                    if (state != 0 || state != 5) {
                        playerItem.isPlaying = false;
                        getM().stop(playerItem.tag);
                    }
                    device.setPort(-2);
                }

                if (device.getCgiPort() > 0) {
                    QvJniApi.deletePortByP2P(device.getCgiPort());
                    device.setCgiPort(-1);
                }
            }
        }

        QvCore.getInstance().resetConnect();

    }

    /**
     * 打开或关闭所有预览
     */
    @Override
    public void previewAllSwitch(boolean isOk) {
        // Runs previewSwitch on every filled slot. Opening refreshes the focused window's
        // controls; closing stops all status polling.
        LogUtil.i("previewAllSwitch: open: " + isOk);

        for (int i = 0; i < playerItemList.size(); i++) {
            PlayerItem playerItem = playerItemList.get(i);
            if (playerItem == null) {
                continue;
            }

            previewSwitch(i, isOk);
        }

        if (isOk) {
            showDeviceInfo();
        } else {
            getM().stopStatusAll();
        }
    }

    /**
     * 关闭或者打开对应窗口预览
     */
    @Override
    public void previewSwitch(int tag) {
        // Toggles the window based on its isPlaying flag.
        if (!checkDevice(tag)) {
            return;
        }

        previewSwitch(tag, !playerItemList.get(tag).isPlaying);
    }

    @Override
    public void rePreview() {
        // Stops every filled window and sets needResume to 3, so MyHandler restarts each one on
        // its third status-0 message. MyHandler schedules this after a connect failure on a mapped
        // port.
        LogUtil.i("rePreview");

        final int count = playerItemList.size();
        for (int i = 0; i < count; i++) {
            final PlayerItem playerItem = playerItemList.get(i);
            if (playerItem == null) {
                continue;
            }

            previewSwitch(i, false);
            playerItem.setNeedResume(3);
        }
    }

    @Override
    public void recordSwitch() {
        // Recording can be toggled only while the focused window is in player state 4.
        if (!checkDevicePreview(focusPosition)) {
            return;
        }

        recordSwitch(focusPosition, !playerItemList.get(focusPosition).isRecording);
    }

    @Override
    public void setCurrentFocus(int position) {
        focusPosition = position;
    }

    /**
     * A filled slot is stopped and given the new device but keeps its surface view. An empty slot
     * gets a new item whose video view is created on the given surface. The preview then starts,
     * status polling begins, and the controls are refreshed for the focused window, which may be a
     * different window.
     */
    @Override
    public void setDevice(int tag, Device device, MyGLSurfaceView mySurfaceView) {
        LogUtil.i("createView:" + device.getCid());

        PlayerItem item = playerItemList.get(tag);
        if (item != null) {
            previewSwitch(tag, false);
            item.setDevice(device);
        } else {
            item = new PlayerItem();
            item.setDevice(device);
            item.tag = tag;
            item.setSurfaceView(mySurfaceView);
            PreviewVideoPlayer.getInstance().createVideoView(mySurfaceView, item.tag, QvPlayParams.PLAYTYPEOFCOMMON);
        }
        // For a reused item, tag was set when it was first created; for a new item it was set just
        // above, so both cases store at the same index.
        playerItemList.set(item.tag, item);

        deviceListNoPreview.remove(device);
        getV().setWindowNumView(playerItemList, deviceListNoPreview);
        previewSwitch(tag, true);
        getM().getPlayerState(handler, item.tag);
        getV().showNetworkTip();
        showDeviceInfo();
    }

    @Override
    public void setFps(int fps) {
        LogUtil.i("setFps: " + fps);

        // Needs the focused window to be playing and the device to support fps changes; the model
        // call only sends the request.
        if (!checkDevicePreview(focusPosition)) {
            return;
        }

        final PlayerItem playerItem = playerItemList.get(focusPosition);
        if (!playerItem.getDevice().getDeviceAbility().isSupportFpsModify()) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_device_feature_not_support);
            }
            return;
        }

        getM().setFps(focusPosition, fps);
    }

    @Override
    public void setTitle(int tag) {
        PlayerItem playerItem = playerItemList.get(tag);
        if (playerItem != null) {
            getV().setActivityTitle(playerItem.getDevice().getDeviceName());
        } else {
            // An empty slot gets a two-space title.
            getV().setActivityTitle("  ");
        }
    }

    @Override
    public void setWindowMode(int windowMode) {
        if (!checkDevice(focusPosition)) {
            return;
        }

        final Device device = playerItemList.get(focusPosition).getDevice();
        getM().setWindowMode(device, windowMode);
        // The mode shown is read back from the device after the model call.
        getV().showWindowMode(device.isRationSize() ? 1 : 0);
    }

    @Override
    public void setWindowScale(int tag, String scale) {
        LogUtil.i("setWindowScale: " + scale);

        if (!checkDevice(tag)) {
            return;
        }

        Device device = playerItemList.get(tag).getDevice();
        // The scale string is persisted on the device record immediately.
        device.setScreenInfo(scale);
        device.update();
    }

    @Override
    public void snapshot() {
        LogUtil.i("snapshot: " + focusPosition);

        if (!checkDevicePreview(focusPosition)) {
            return;
        }

        final PlayerItem item = playerItemList.get(focusPosition);
        if (item != null && item.isPlaying) {
            // The file name is built from the current time and the window's OSD info, if any was
            // received.
            String filePath = DeviceHelper.GetSavePictureFileName(System.currentTimeMillis(), item.getDeviceOsdInfo());
            PreviewVideoPlayer.getInstance().snapShot(filePath, item.tag);
            if (isViewAttached()) {
                getV().showSnapShotView();
            }
        }
    }

    @Override
    public void talkDataSend(boolean isSending) {
        if (!checkDevicePreview(focusPosition)) {
            return;
        }

        // The button state is updated before the send starts, and sending needs the focused window
        // to be playing.
        if (isViewAttached()) {
            getV().showTalkButtonState(isSending);
        }
        talkDataSend(focusPosition, isSending);
    }

    @Override
    public void talkSwitch() {
        if (!checkDevice(focusPosition)) {
            return;
        }

        // Unlike talkDataSend, opening the talk link only needs a device; it does not need
        // playback.
        talkSwitch(focusPosition, !playerItemList.get(focusPosition).isTalking);
    }

    @Override
    public void trackSwitch() {
        if (!checkDevicePreview(focusPosition)) {
            return;
        }

        final PlayerItem playerItem = playerItemList.get(focusPosition);
        // In any talk mode other than 1, listening cannot be toggled while voice is being sent,
        // because talkDataSend mutes it during the send. needAudioResume records the wish so
        // listening is restored after talking or when playback completes.
        if (playerItem.getDevice().getTalkMode() != 1 && isTalkSending) {
            return;
        }

        playerItem.needAudioResume = !playerItem.isListening;
        trackSwitch(focusPosition, !playerItem.isListening);
    }

    @Override
    public void unlock(int unlockNumber, String password) {
        LogUtil.i("unlock: " + unlockNumber);

        if (!checkDevicePreview(focusPosition)) {
            return;
        }

        final Device device = playerItemList.get(focusPosition).getDevice();
        // Both the device ability and the user permission must allow unlocking, otherwise a
        // not-supported message is shown.
        if (!device.getDeviceAbility().isSupportUnlock()
                || !device.getDevicePermissionInfo().allowUnlock()) {
            LogUtil.i("ability or permission error:" + device.getDeviceAbility().isSupportUnlock() + " " + device.getDevicePermissionInfo().allowUnlock());
            if (isViewAttached()) {
                getV().showMessage(R.string.key_device_feature_not_support);
            }
            return;
        }

        // An empty password is rejected, except in no-password mode, where the stored credential
        // is used instead.
        if ((TextUtils.isEmpty(password) || password.length() < 1)
                && !device.isDeviceSwitchStateNoPasswordUnlock()) {
            LogUtil.i("input is null");
            return;
        }

        // In no-password mode, devices with no-login share use the stored unlock password, and
        // others use the auth code; if neither is set, the user is asked for one.
        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            String unlockPwd = "";
            if (device.getDeviceAbility().isSupportNoLoginShare()) {
                unlockPwd = device.getUnlockPassword();
            } else {
                unlockPwd = device.getAuthCode();
            }

            if (TextUtils.isEmpty(unlockPwd)) {
                LogUtil.i("unlock password is null");
                getV().showEnterPassword();
                return;
            }

            password = unlockPwd;
        }

        // State 1 marks the request as sent. The reply (event 4) shows state 2 or 3, and the timer
        // below shows state 4.
        showUnlockState(device, 1);

        String sha256Password = password;
        if (device.getDeviceAbility().isSupportPasswordSHA256()) {
            sha256Password = QvEncrypt.EncodeDevicePassword(password);
        }

        getM().unlock(focusPosition, unlockNumber, device.getCurrentChannel(), device.getDeviceAbility().isSupportPasswordSHA256(), sha256Password);

        // Clearing first leaves only the latest unlock with a running timeout.
        compositeDisposableUnlock.clear();
        Observable.timer(UNLOCK_TIMEOUT, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposableUnlock.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showUnlockState(device, 4);
                    }
                });
    }

    /**
     * Stops the preview when the preview permission has been revoked, then refreshes the
     * visibility of the unlock control if the view is attached.
     */
    @Override
    public void updateDeviceInfo(int tag) {
        if (!checkDevice(tag)) {
            return;
        }

        Device device = playerItemList.get(tag).getDevice();
        if (!device.getDevicePermissionInfo().allowPreview()) {
            previewSwitch(tag, false);
        }

        if (!isViewAttached()) {
            return;
        }

        getV().showOrHideUnlock(device.getDeviceAbility().isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
    }

    /**
     * Core start and stop. It is a no-op when isPlaying already matches. isPlaying is set before
     * the checks, so each failure path can call previewSwitch(tag, false) and have it run the full
     * stop. For example, opening an unbound device sets the flag to true, then the recursive call
     * flips it back and stops. isQueryFps is reset so recording waits for a fresh fps reply.
     */
    private void previewSwitch(final int tag, final boolean isPlay) {
        if (!checkDevice(tag)) {
            return;
        }

        LogUtil.i("previewSwitch: position = " + tag + "  " + isPlay);

        final PlayerItem item = playerItemList.get(tag);
        final Device device = item.getDevice();
        if (item.isPlaying == isPlay) {
            LogUtil.i("playing...");
            return;
        }

        item.isPlaying = isPlay;
        item.isQueryFps = false;

        if (isViewAttached()) {
            getV().showPreviewInfo(tag, isPlay ? -101 : -100);
        }
        if (isPlay) {
            // An owned unbound device prompts for the auth code that bindDevice uses; a shared
            // device just stops.
            if (!device.isBindDevice()) {
                previewSwitch(tag, false);

                if (!device.isShareDevice()) {
                    getV().showAuthCodeDialog(item.tag);
                }
                return;
            }

            if (!device.getDeviceAbility().isSupportVideoIn()) {
                getV().showPreviewInfo(tag, 105);
                previewSwitch(tag, false);
                LogUtil.i("no ability preview");
                return;
            }

            if (!device.getDevicePermissionInfo().allowPreview()) {
                getV().showPreviewInfo(tag, 106);
                previewSwitch(tag, false);
                return;
            }

            // Status polling starts before play, so status-0 messages can drive the needResume
            // countdown while the window waits.
            getM().getPlayerState(handler, item.tag);

            // A window with needResume pending stays marked as playing but does not start;
            // MyHandler calls this again when the countdown reaches 0.
            if (item.getNeedResume() > 0) {
                LogUtil.i("wait device resume");
                return;
            }

            LogUtil.i("start play");
            int ret = getM().play(tag, item);
            LogUtil.i("start play ret: " + ret);
            // A negative result stops the window. Result -1 also shows info -29 and asks for the
            // auth code.
            if (ret < 0) {
                if (ret == -1) {
                    getV().showPreviewInfo(tag, -29);
                    getV().showAuthCodeDialog(item.tag);
                }
                previewSwitch(tag, false);
            }

            // Reset so MyHandler runs onPlayComplete again on the next status 4.
            item.isPlayComplete = false;
        } else {
            // Teardown order: the timeout, recording, listening, voice sending and the talk link
            // are all switched off before the model stops the player.
            previewTimeout(tag, false);
            recordSwitch(tag, false);
            trackSwitch(tag, false);
            talkDataSend(tag, false);
            talkSwitch(tag, false);
            item.isDirectSwitch = false;

            getM().stop(item.tag);
        }
    }

    /**
     * 关闭或者打开对应窗口录像
     */
    public void recordSwitch(int tag, boolean isSwitch) {
        LogUtil.i("recordSwitch: " + tag + "  " + isSwitch);

        if (!checkDevice(tag)) {
            return;
        }

        PlayerItem playerItem = playerItemList.get(tag);
        if (playerItem.isRecording == isSwitch) {
            return;
        }

        if (isSwitch) {
            if (playerItem.getDevice().getDeviceAbility().isSupportFpsModify()
                    && !playerItem.isQueryFps) {
                LogUtil.i("wait fps...");
                return;
            }

            if (playerItem.getDevice().getFps() == 2 && isViewAttached()) {
                getV().showMessage(R.string.key_record_fail_fps_hint);
                return;
            }
            if (playerItem.isPlaying) {
                String recordName = DeviceHelper.GetSaveVideoFileName(System.currentTimeMillis(), playerItem.getDeviceOsdInfo());
                PreviewVideoPlayer.getInstance().startRecordVideo(tag, recordName);
            }
        } else {
            PreviewVideoPlayer.getInstance().stopRecordVideo(tag);
        }

        playerItem.isRecording = isSwitch;
        if (isViewAttached()) {
            getV().showRecordState(isSwitch);
        }
    }

    /**
     * isTalking is set only in the model's completion callback, so a second call made before
     * completion still sees the old value. Switching off updates the view at once.
     */
    public void talkSwitch(int tag, boolean isSwitch) {
        LogUtil.i("talkSwitch: " + tag + "  " + isSwitch);

        if (!checkDevice(tag)) {
            return;
        }

        PlayerItem playerItem = playerItemList.get(tag);
        if (playerItem.isTalking == isSwitch) {
            return;
        }

        getM().talkSwitch(isSwitch, playerItem.getDevice(), complete -> playerItem.isTalking = isSwitch);

        if (!isSwitch && isViewAttached()) {
            getV().showTalkButtonState(false);
            getV().showTalkState(false);
        }
    }

    /**
     * When sending, the talk link is reopened if its status is not 4, and the call aborts with
     * isTalkSending false if the window is not playing. In talk modes other than 1, listening is
     * muted for the send and restored afterwards if needAudioResume is set; mode 1 leaves
     * listening alone.
     */
    public void talkDataSend(int tag, boolean isSending) {
        LogUtil.i("talkDataSend: " + tag + "  " + isSending);

        if (!checkDevice(tag)) {
            return;
        }

        final PlayerItem playerItem = playerItemList.get(tag);
        final Device device = playerItem.getDevice();

        final String talkUrl = DeviceHelper.getInstance().generateTalkUrl(device);
        if (isSending) {
            int talkState = AudioPlayerManager.getInstance().getTalkStatus(talkUrl);
            LogUtil.i("talk connect state: " + talkState);

            if (talkState != 4) {
                talkSwitch(tag, true);
            }

            if (getPlayState(tag) != 4) {
                LogUtil.i("not playing");
                isTalkSending = false;
                return;
            }

        }

        if (playerItem.getDevice().getTalkMode() != 1) {
            if (isSending) {
                trackSwitch(tag, false);
                AudioPlayerManager.getInstance().startSendVoice(talkUrl);
            } else {
                if (playerItem.needAudioResume) {
                    trackSwitch(tag, true);
                }
                AudioPlayerManager.getInstance().stopSendVoice();
            }
        } else {
            if (isSending) {
                AudioPlayerManager.getInstance().startSendVoice(talkUrl);
            } else {
                AudioPlayerManager.getInstance().stopSendVoice();
            }
        }

        isTalkSending = isSending;

        if (isViewAttached()) {
            getV().showTalkState(isSending);
        }
    }

    /**
     * isListening takes the value the model reports on completion, not the requested one.
     */
    public void trackSwitch(final int tag, boolean isSwitch) {
        LogUtil.i("trackSwitch: " + tag + "  " + isSwitch);

        if (!checkDevice(tag)) {
            return;
        }

        final PlayerItem item = playerItemList.get(tag);
        getM().voiceSwitch(isSwitch, item, complete -> {
            LogUtil.i("onTrackSwitch: " + complete);

            item.isListening = complete;
            if (isViewAttached()) {
                getV().showTrackState(complete);
            }
        });
    }

    /**
     * Numbers below 100 come back unchanged, and numbers from 100 have 99 subtracted; for example,
     * 101 becomes 2 and 3 stays 3.
     */
    public int getDeviceRealChannel(int channel) {
        if (channel < 100) {
            channel--;
        } else {
            channel -= 100;
        }
        channel++;
        return channel;
    }

    /**
     * Any earlier timer for the window is disposed first. A new one fires after
     * getPreviewTimeout() seconds on the main thread, then stops the preview and shows info 104.
     * Its disposable is stored in onSubscribe so a later call can cancel it.
     */
    private void previewTimeout(int tag, boolean start) {
        if (disposablesPreviewTimeout[tag] != null
                && !disposablesPreviewTimeout[tag].isDisposed()) {
            disposablesPreviewTimeout[tag].dispose();
        }
        if (start) {
            Observable.timer(getPreviewTimeout(), TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposablesPreviewTimeout[tag] = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            LogUtil.i("previewTimeout");

                            previewSwitch(tag, false);
                            if (isViewAttached()) {
                                getV().showPreviewInfo(tag, 104);
                            }
                        }
                    });
        }
    }

    private void showDeviceChannelInfo(Device device) {
        if (!isViewAttached()) {
            return;
        }

        // The view receives both the UI channel number and the real current channel.
        getV().showPreviewChannel(getDeviceVirtualChannel(device));
        getV().showChannelState(device.getCurrentChannel(), device);
    }

    /**
     * Pushes the focused window's full control state to the view: play, listen, fps, channel, talk
     * hint, upgrade, window mode and unlock visibility.
     */
    private void showDeviceInfo() {
        if (!checkDevice(focusPosition)) {
            return;
        }

        final PlayerItem item = playerItemList.get(focusPosition);
        final Device device = item.getDevice();

        getV().showPreviewState(item.isPlaying);
        getV().showTrackState(item.isListening);
        getV().showFpsState(device.getFps());

        // Device Channel
        getV().showOrHideChannel(device.getDeviceAbility().isSupportMultiChannel());

        getV().showTalkHintState(device.getTalkMode() == 0);
        getV().showVersionState(device.getUpgradeStatus() == 4);
        getV().showWindowMode(device.isRationSize() ? 1 : 0);
        getV().showOrHideUnlock(device.getDeviceAbility().isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());

        showDeviceChannelInfo(device);
    }

    /**
     * In this class, state 1 means sent, 2 success, 3 failure and 4 timeout. No-password devices
     * show it on the direct-unlock control.
     */
    private void showUnlockState(Device device, int state) {
        if (!isViewAttached()) {
            return;
        }

        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            getV().showDirectUnlockState(state);
        } else {
            getV().showUnlockState(state);
        }
    }

    /**
     * Created in the presenter constructor, so messages are handled on that thread's looper.
     */
    private static class MyHandler extends Handler {

        private WeakReference<PreviewPresenter> weakReference;

        private MyHandler(PreviewPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final PreviewPresenter presenter = weakReference.get();
            if (presenter == null) {
                return;
            }

            final int windowIndex = msg.what;
            final int status = msg.arg1;
            String log = String.valueOf(status);
            switch (status) {
                case 0:
                    log = "init";
                    break;
                case 19:
                    log = "buffer...";
                    break;
                case 2:
                    log = "connecting...";
                    break;
                case 3:
                    log = "connect fail";
                    break;
                case 4:
                    log = "playing...";
                    break;
                case 5:
                    log = "stop";
                    break;
                case 6:
                    log = "pause";
                    break;
            }

            // A window with no recorded status counts as changed, so its first status is always
            // logged.
            boolean statusChange = presenter.devicePlayState.get(windowIndex) == null
                    || presenter.devicePlayState.get(windowIndex) != status;
            if (statusChange) {
                log = "tag: " + windowIndex + " status: " + log;
                LogUtil.i(log);
            }

            presenter.devicePlayState.put(windowIndex, status);

            PlayerItem playerItem = presenter.playerItemList.get(windowIndex);
            // Status is recorded even when there is no view or the slot is empty; only the UI work
            // below is skipped.
            if (presenter.getV() == null || playerItem == null) {
                return;
            }
            // Status 0 is not passed to showPreviewInfo; it still goes through the switch below.
            if (status != 0) {
                presenter.getV().showPreviewInfo(windowIndex, status);
            }
            presenter.getV().showPreviewSpeed(windowIndex, msg.arg2);
            switch (status) {
                case 3:
                    int playerPort = playerItem.getDevice().getPort();
                    LogUtil.i("port = " + playerPort);

                    // With no mapped port (-1 or 0), the window stops and shows status 1.
                    // Otherwise the port is released and marked -2, P2P is reconnected if it is
                    // down, and rePreview runs after a wait of 1 unit from QvRxJavaUtils.
                    if (playerPort == -1 || playerPort == 0) {
                        presenter.previewSwitch(windowIndex, false);
                        presenter.getV().showPreviewStatus(windowIndex, 1);
                    } else {
                        QvJniApi.deletePortByP2P(playerPort);
                        playerItem.getDevice().setPort(-2);

                        if (!SdkManager.getInstance().isP2pConnect()) {
                            SdkManager.getInstance().reconnectP2p();
                        }
                        QvRxJavaUtils.Wait(1, presenter::rePreview);
                    }
                    break;
                // The same code previewSwitch shows when play returns -1; polling stops, so no
                // further status arrives for this window.
                case -29:
                    presenter.previewSwitch(windowIndex, false);
                    presenter.getM().stopGettingStatus(windowIndex);
                    presenter.getV().showPreviewStatus(windowIndex, 2);
                    break;
                case 5:
                    presenter.getV().showPreviewStatus(windowIndex, 2);
                    presenter.talkSwitch(windowIndex, false);
                    presenter.recordSwitch(windowIndex, false);
                    break;
                case 19:
                // While buffering or connecting, windows without focus drop their talk link.
                case 2:
                    //buffer
                    presenter.getV().showPreviewStatus(windowIndex, 3);
                    if (windowIndex != presenter.focusPosition && playerItem.isTalking) {
                        presenter.talkSwitch(windowIndex, false);
                    }
                    break;
                case 4:
                    presenter.getV().showPreviewStatus(windowIndex, 0);
                    presenter.savePic++;
                    // The thumbnail is named by the AES-encoded cid, so each device keeps one
                    // thumbnail name.
                    if (presenter.savePic == 6) {
                        String fName = QvEncryptKeyStoreUtil.encodeWithAes(playerItem.getDevice().getCid());
                        PreviewVideoPlayer.getInstance().snapThumbnail(windowIndex, fName);
                    }

                    // The focused playing window opens its talk link automatically.
                    if (playerItem.isPlaying && windowIndex == presenter.focusPosition && !playerItem.isTalking) {
                        presenter.talkSwitch(windowIndex, true);
                    }

                    //preview success
                    if (windowIndex == presenter.focusPosition) {
                        playerItem.getDevice().getPreviewSteam();
                    }

                    // An unbound device is stopped even after it reaches the playing status.
                    if (!playerItem.getDevice().isBindDevice()) {
                        presenter.previewSwitch(windowIndex, false);
                    }

                    // 只在首次播放成功时处理一次
                    if (!playerItem.isPlayComplete) {
                        playerItem.isPlayComplete = true;

                        presenter.onPlayComplete(windowIndex);
                    }
                    break;
                case -37:
                    int port = playerItem.getDevice().getPort();
                    // Releases the mapped port, then stops the preview and polling and shows
                    // status 1.
                    if (port != -1 && port != 0) {
                        QvJniApi.deletePortByP2P(port);
                        playerItem.getDevice().setPort(-2);
                    }

                    presenter.previewSwitch(windowIndex, false);
                    presenter.getM().stopGettingStatus(windowIndex);
                    presenter.getV().showPreviewStatus(windowIndex, 1);
                    break;
                case 0:
                    presenter.getV().showPreviewStatus(windowIndex, playerItem.isPlaying ? 3 : 2);

                    if (playerItem.isTalking) {
                        presenter.talkSwitch(windowIndex, false);
                    }

                    // needResume counts down one per status-0 message. For example, rePreview sets
                    // it to 3, and the third idle message lowers it to 0 and restarts the preview.
                    int pauseTime = playerItem.getNeedResume();
                    if (pauseTime > 0) {
                        presenter.getV().showPreviewStatus(windowIndex, 3);
                        playerItem.setNeedResume(pauseTime - 1);
                        if (playerItem.getNeedResume() == 0) {
                            presenter.previewSwitch(windowIndex, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
