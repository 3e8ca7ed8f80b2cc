/*
 * Controls live preview for player slots identified by an int tag, through the shared
 * PreviewVideoPlayer and AudioPlayerManager singletons. play renews an expired device password
 * when needed; startPlay then waits for the device port on a single-thread executor, picks the
 * preview stream and starts the video. stop is queued on that same executor, so it follows earlier
 * starts. getPlayerState starts a polling loop for a tag that posts the state and rate to the
 * caller's Handler until stopGettingStatus or stopStatusAll clears the tag, with playStatus as
 * both flag store and lock. Device commands are sent as transparent data with a numeric command
 * code, and voice and talk switching report back through an OnControlListener.
 */
package com.taltalia.ubell.video.model;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.sdk.DeviceOrderHelper;
import com.taltalia.ubell.video.bean.PlayerItem;
import com.taltalia.ubell.video.contract.PreviewContract;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PreviewModel extends BaseModel implements PreviewContract.Model {
    /**
     * While true, each transparent command is logged with its target, code and payload bytes
     * before it is sent.
     */
    private static final boolean SEND_DATA_DEBUG_MODE = true;
    private PreviewContract.OnControlListener voiceListener;

    /**
     * A cached pool, because each status poller keeps a thread for as long as it loops.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Runs starts, including their blocking port waits, and stops in submission order, so a start
     * stuck waiting delays every later stop.
     */
    private ExecutorService playExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Voice switches run one at a time, so a switch that is waiting for the player delays the next
     * one.
     */
    private ExecutorService voiceExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Per-tag flags for tags 0 to 3 showing that a status poller is running; the array is also the
     * monitor guarding pollGeneration, and any other tag throws ArrayIndexOutOfBoundsException in
     * the polling methods.
     */
    private boolean[] playStatus = new boolean[]{false, false, false, false};

    /**
     * Bumped on each poller start so a loop from an earlier start ends. Guarded by playStatus.
     */
    private final int[] pollGeneration = new int[4];

    /**
     * A loop continues only while its tag is enabled and no newer start has replaced its
     * generation. For example, a stop then a restart moves the generation from 1 to 2, so a
     * generation-1 loop still sleeping exits even though the flag is true again.
     */
    private boolean isPolling(int tag, int generation) {
        synchronized (playStatus) {
            return playStatus[tag] && pollGeneration[tag] == generation;
        }
    }

    /**
     * Made with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that constructs the model.
     */
    private MyHandler mVoiceHandler = new MyHandler(this);

    private PreviewContract.OnConnectTypeShowListener onConnectTypeShowListener;

    private static class MyHandler extends Handler {
        /**
         * A weak reference so a queued message does not keep the model alive; messages that arrive
         * after the model is collected are dropped.
         */
        private final WeakReference<PreviewModel> weakReference;

        private MyHandler(PreviewModel model) {
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewModel model = weakReference.get();
            if (model != null) {
                switch (msg.what) {
                    default:
                        // Every message is treated as a voice result: obj must be a Boolean and
                        // voiceListener must already be set, which voiceSwitch does before it
                        // sends.
                        model.voiceListener.onControl((Boolean) msg.obj);
                }
            }
        }
    }

    @Override
    public void getChannels(int tag) {
        sendDeviceOrder(tag, 6, DeviceOrderHelper.SendChannelsGetData());
    }

    @Override
    public void directSwitchChannel(int tag, int channel) {
        sendDeviceOrder(tag, 9, DeviceOrderHelper.SendChannelsSwitchChannel(channel));
    }

    @Override
    public void getFps(int channel) {
        sendDeviceOrder(channel, 2, DeviceOrderHelper.SendFpsGetData());
    }

    @Override
    public void setFps(int channel, int frameRate) {
        sendDeviceOrder(channel, 3, DeviceOrderHelper.SendFpsSetData(frameRate));
    }

    @Override
    public void unlock(int channel, int open, int immediate, boolean async, String operator) {
        sendDeviceOrder(channel, 4, DeviceOrderHelper.SendUnlockData(open, immediate, async, operator));
    }

    @Override
    public void getVersion(int channel) {
        sendDeviceOrder(channel, 5, DeviceOrderHelper.SendVersionGetData());
    }

    @Override
    public Observable<Integer> checkPassword(Device device, String password) {
        // Uses the same CGI port check and single conditional retry as other CGI calls, then emits
        // whatever checkUnlockPassword emits for the given password.
        return DeviceHelper.CheckDeviceCgiPort(device).flatMap(device1 -> QvDeviceCore.getInstance().checkUnlockPassword(device1.parseQvDevice(), password))
                .retry(1, DeviceHelper.CheckCgiRetry(device));
    }

    /**
     * All command methods end here; the first argument goes to transparentEx unchanged, whether
     * the caller names it tag or channel.
     */
    private void sendDeviceOrder(int tag, int cmd, byte[] data) {
        if (SEND_DATA_DEBUG_MODE) {
            LogUtil.i("Transparent Send: " + tag + " cmd: " + cmd + " data: " + Arrays.toString(data));
        }
        PreviewVideoPlayer.getInstance().transparentEx(tag, cmd, data);
    }

    /**
     * Returns -1 for a missing password and 0 otherwise; the start itself happens asynchronously.
     */
    @Override
    public int play(int tag, PlayerItem item) {
        Device device = item.getDevice();
        String password = device.getPassword();
        if (password == null || password.length() == 0) {
            return -1;
        }
        // Remaining validity in ms is the expiry parsed as a UTC date minus now; a negative value
        // means expired and triggers a dynamic password fetch first.
        long time = QvDateUtil.getStringToUtcDate(item.getDevice().getPasswordExpired()) - System.currentTimeMillis();
        LogUtil.i("expired time: " + time);
        if (time < 0) {
            LogUtil.e("password is expired");
            Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().getDevDynamicPwd(device.parseQvDevice(), new QvUserAuthCore.DevDynamicPwdGetCallBack() {
                        @Override
                        public void onResult(QvDevice qvDevice) {
                            // On success the device receives the new password, expiry, encode key
                            // and transparent base data before playback starts.
                            device.setPassword(qvDevice.getPassword());
                            device.setPasswordExpired(qvDevice.getPwdExpiredTime() + "");
                            device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                            device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                            emitter.onNext(0);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFail(int errCode) {
                            // On failure -1 is emitted, and onNext still starts playback using the
                            // existing credentials.
                            emitter.onNext(-1);
                            emitter.onComplete();
                        }
                    }))
                    .timeout(20, TimeUnit.SECONDS)
                    .subscribe(new SimpleObserver<Integer>() {
                        @Override
                        public void onError(Throwable tr) {
                            super.onError(tr);
                            // Any error, including no result within the 20-second timeout, stops
                            // the slot instead of playing.
                            LogUtil.e("time out");
                            stop(tag);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            startPlay(tag, item);
                        }
                    });
        } else {
            startPlay(tag, item);
        }

        return 0;
    }

    private void startPlay(int tag, PlayerItem item) {
        LogUtil.i("startPlay: " + tag);
        playExecutorService.execute(() -> {
            Device device = item.getDevice();
            LogUtil.i("get port start");
            Boolean getPortRet;
            // wait until the device port is resolved or playback is stopped
            do {
                // getPortRet null ends the wait; false sleeps 500 ms and retries while
                // item.isPlaying is true; true ends it.
                getPortRet = DeviceList.getDevicePort(device, true);
                LogUtil.i("getPortRet = " + getPortRet);
                if (getPortRet == null) {
                    LogUtil.i("port is null");
                    break;
                }
                if (!getPortRet) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            } while (item.isPlaying && !getPortRet);

            int cgiPort = device.getCgiPort();
            int steamPort = device.getPort();
            LogUtil.e("Port---------" + device.getCid() + "--->" + steamPort);
            LogUtil.e("cgiPort---------" + device.getCid() + "--->" + cgiPort);
            int connMode = QvJniApi.getDevConnMode(item.getDevice().getCid());
            LogUtil.e("连接设备方式--------- " + connMode);

            // Checked after the wait so a slot stopped meanwhile is never started.
            if (!item.isPlaying) {
                LogUtil.i("return");
                return;
            }
            if (onConnectTypeShowListener != null) {
                QvRxJavaUtils.Wait(0, () -> onConnectTypeShowListener.onConnect(connMode));
            }

            // Devices whose model is not 1 always get stream 2; model 1 gets stream 1 only when
            // the connection mode is 3. For example, model 1 with mode 3 gives 1, and model 1 with
            // mode 2 gives 2.
            if (device.getDeviceModel() != 1) {
                device.setPreviewSteam(2);
            } else {
                if (connMode == 3) {
                    device.setPreviewSteam(1);
                } else {
                    device.setPreviewSteam(2);
                }
            }
            String resource = DeviceHelper.getInstance().generatePreviewUrl(device);
            String key = device.getDataEncodeKey();
            LogUtil.i("key is empty = " + TextUtils.isEmpty(key));
            // Without an encode key the start is dropped after logging, and no error reaches the
            // caller.
            if (TextUtils.isEmpty(key)) {
                LogUtil.e("data encode key is null!");
                return;
            }
            PreviewVideoPlayer.getInstance().startPlayVideo(tag, resource, key);
        });
    }

    /**
     * Queued behind pending starts on the single play executor, so it cannot overtake them.
     */
    @Override
    public void stop(int tag) {
        playExecutorService.execute(() -> PreviewVideoPlayer.getInstance().stopPlay(tag));
    }


    @Override
    public void setWindowMode(Device device, int windowModel) {
        // A windowModel of 1 turns the ratio-size mode on and any other value turns it off;
        // device.update() follows.
        device.setRatioSize(windowModel == 1);
        device.update();
    }

    @Override
    public void voiceSwitch(boolean toggle, PlayerItem item, PreviewContract.OnControlListener listener) {
        voiceExecutorService.execute(new MyRunnable(toggle) {
            @Override
            public void run() {
                // The result is delivered to the listener held in this field, which the latest
                // call overwrites.
                voiceListener = listener;

                if (toggle) {
                    int i = 0;
                    // Polls once a second while the state is not 4, for up to 15 tries; listening
                    // starts afterwards even if the state never reached 4.
                    int playerState = PreviewVideoPlayer.getInstance().getPlayerState(item.tag);
                    // wait up to 15 seconds for the player to start before listening
                    while (playerState != 4 && i < 15) {
                        SystemClock.sleep(1000);
                        playerState = PreviewVideoPlayer.getInstance().getPlayerState(item.tag);
                        i++;
                    }
                    AudioPlayerManager.getInstance().startListening(item.tag);
                } else {
                    AudioPlayerManager.getInstance().stopListening(item.tag);
                }
                // Posted through mVoiceHandler so the listener runs on the handler's thread, not
                // on this worker.
                Message msg = Message.obtain();
                msg.obj = toggle;
                mVoiceHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Allows only one poller per tag: the method returns at once if the tag is already polling.
     * Setting the flag and bumping the generation under the lock gives the new loop a number that
     * no older loop for that tag can match.
     */
    @Override
    public void getPlayerState(Handler handler, int tag) {
        final int generation;
        synchronized (playStatus) {
            if (playStatus[tag]) return;

            playStatus[tag] = true;
            generation = ++pollGeneration[tag];
        }
        executorService.execute(() -> {
            while (isPolling(tag, generation)) {
                int playerState = PreviewVideoPlayer.getInstance().getPlayerState(tag);
                int playerRate = 0;
                // The rate is read only for a positive state; otherwise 0 is sent.
                if (playerState > 0) {
                    playerRate = (int) PreviewVideoPlayer.getInstance().getPlayerRate(tag);
                }
                SystemClock.sleep(500);
                // Checked again after the sleep, so a stop during the 500 ms wait posts no stale
                // message.
                if (!isPolling(tag, generation)) break;

                // The state and rate were read before the sleep, so each message carries readings
                // up to 500 ms old.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = playerState;
                msg.arg2 = playerRate;
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * Clearing the flag ends that tag's loop at its next check, at most one sleep later;
     * getPlayerState can then start a fresh loop.
     */
    @Override
    public void stopGettingStatus(int tag) {
        LogUtil.i("stopGettingStatus: " + tag);
        synchronized (playStatus) {
            playStatus[tag] = false;
        }
    }

    @Override
    public void stopStatusAll() {
        // Ends the pollers for all four tags at their next check.
        synchronized (playStatus) {
            Arrays.fill(playStatus, false);
        }
    }

    /**
     * Carries a toggle value; its run does nothing, so anonymous subclasses supply the work.
     */
    class MyRunnable implements Runnable {
        boolean toggle;

        MyRunnable(boolean toggle) {
            this.toggle = toggle;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Locked on the model so talk switches made with a listener do not interleave. A null device
     * returns without calling the listener; otherwise the listener receives the requested toggle.
     */
    @Override
    public void talkSwitch(boolean toggle, Device device, PreviewContract.OnControlListener listener) {
        synchronized (this) {
            if (device == null) return;
            String talkUrl = DeviceHelper.getInstance().generateTalkUrl(device);
            if (toggle) {
                AudioPlayerManager.getInstance().startTalking(talkUrl, device.getDataEncodeKey());
            } else {
                AudioPlayerManager.getInstance().stopTalking(talkUrl);
            }
            listener.onControl(toggle);
        }
    }

    /**
     * Behaves like the listener variant but without the lock or the callback.
     */
    @Override
    public void talkSwitch(boolean toggle, Device device) {
        if (device == null) return;
        String talkUrl = DeviceHelper.getInstance().generateTalkUrl(device);
        if (toggle) {
            AudioPlayerManager.getInstance().startTalking(talkUrl, device.getDataEncodeKey());
        } else {
            AudioPlayerManager.getInstance().stopTalking(talkUrl);
        }
    }

    /**
     * Read by startPlay after the port wait; null means the connection mode is not reported.
     */
    @Override
    public void setConnectTypeListener(PreviewContract.OnConnectTypeShowListener onConnectTypeShowListener) {
        this.onConnectTypeShowListener = onConnectTypeShowListener;
    }
}
