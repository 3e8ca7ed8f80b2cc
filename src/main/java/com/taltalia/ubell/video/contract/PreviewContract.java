/*
 * Declares the multi-window preview screen's MVP parts. Most View and Model methods take an index
 * or position that selects one window, and play receives the PlayerItem for that window. Results
 * can come back through the two listener interfaces at the end, through an android.os.Handler
 * passed to getPlayerState, and through an RxJava Observable from checkPassword.
 */
package com.taltalia.ubell.video.contract;

import android.os.Handler;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.video.bean.PlayerItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface PreviewContract {

    interface View extends IView {
        /**
         * Receives the window items and the device list together; the contract does not tie their
         * lengths to each other.
         */
        void setWindowNumView(ArrayList<PlayerItem> playerItemArrayList, List<Device> deviceList);

        void showPreviewState(boolean isStart);

        void setActivityTitle(String title);

        void showPreviewStatus(int index, int status);

        void showPreviewInfo(int index,int info);

        void showTalkState(boolean isOpen);

        void showTrackState(boolean isOpen);

        void showSnapShotView();

        void showRecordState(boolean isOpen);

        void showEnterPassword();

        void showDirectUnlockState(int state);

        void showOrHideUnlock(boolean show);

        void showChannelState(int curDeviceNumChannel, Device device);

        void showOrHideChannel(boolean show);

        void showOsdTime(int position, long time);

        void showPreviewChannel(int curChannel);

        void showOsdInfo(int index,DeviceOsdInfo deviceOsdInfo);

        void showAuthCodeForceModifyDialog(Device device);

        void showAuthCodeDialog(int position);

        void showNetworkTip();

        void showPreviewSpeed(int index,int speed);

        void showFpsState(int fps);

        void showWindowMode(int windowMode);

        void showUnlockState(int state);

        void showVersionState(boolean isOpen);

        void showTalkHintState(boolean isOpen);

        void showTalkButtonState(boolean enable);

        void showConnectType(int connectType);
    }

    interface Presenter extends IPresenter {
        /**
         * Binds by a device id string, while setDevice takes a Device object and a surface view.
         */
        void bindDevice(int index,String deviceId);

        void channelSwitch(int position);

        void setCurrentFocus(int currentFocus);

        void previewSwitch(int position);

        void talkSwitch();

        void trackSwitch();

        void snapshot();

        void recordSwitch();

        void talkDataSend(boolean isOpen);

        void openPlayBackActivity(int position);

        void openSettingActivity(int position);

        void rePreview();

        void previewAllSwitch(boolean start);

        void channelSwitchNextChannel();

        void setDevice(int position, Device device,MyGLSurfaceView surfaceView);

        void checkUnlockPassword(String password);

        void unlock(int channelIndex, String password);

        void updateDeviceInfo(int position);

        int getPreviewTimeout();

        void setFps(int position);

        void setWindowScale(int position, String scale);

        void setWindowMode(int windowMode);

        void setTitle(int position);

        boolean getTalkSendState();

        int getDeviceVirtualChannel(Device device);

        boolean isPlaying();

        int getWindowMode();

        void onNetWorkConnState();

    }

    interface Model extends IModel {
        /**
         * Besides the window position and channel index, takes sitenum, an isStopPreview flag and
         * the password.
         */
        void unlock(int position, int channelIndex, int sitenum, boolean isStopPreview, String password);

        Observable<Integer> checkPassword(Device device, String password);

        void getVersion(int position);

        /**
         * Takes an android.os.Handler, the platform type for posting messages to a Looper thread,
         * together with the window position.
         */
        void getPlayerState(Handler handler, int position);

        int play(int position, PlayerItem playerItem);

        void stop(int position);

        void directSwitchChannel(int position, int channel);

        /**
         * stopGettingStatus acts on one window position, while stopStatusAll takes no position.
         */
        void stopGettingStatus(int position);

        void stopStatusAll();

        void getChannels(int position);

        void voiceSwitch(boolean isOn,PlayerItem playerItem, OnControlListener onControlListener);

        /**
         * talkSwitch comes in two forms, with and without an OnControlListener, while voiceSwitch
         * above always takes one.
         */
        void talkSwitch(boolean isOn,Device device, OnControlListener onControlListener);

        void talkSwitch(boolean isOn,Device device);

        void getFps(int position);

        void setFps(int position, int fps);

        void setWindowMode(Device device, int windowMode);

        void setConnectTypeListener(OnConnectTypeShowListener onConnectTypeShowListener);
    }

    /**
     * The callback takes a boxed Boolean, so an implementation can receive null as well as true or
     * false.
     */
    interface OnControlListener {
        void onControl(Boolean isOpen);
    }

    /**
     * Passes the connection type as a bare int, the same value type that View.showConnectType
     * accepts.
     */
    interface OnConnectTypeShowListener {
        void onConnect(int connectType);
    }
}
