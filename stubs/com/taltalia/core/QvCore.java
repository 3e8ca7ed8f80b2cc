// Stands in for the SDK's core: its settings, the P2P start-up, and the online polling of the
// registered uids (the state comes from the device stand-in, as the P2P server would report it).
package com.taltalia.core;

import android.content.Context;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

public class QvCore {
    /** Status of a device that can be reached over P2P. */
    public static final int STATUS_P2P_READY = 4;

    private static final QvCore INSTANCE = new QvCore();

    private final Set<String> queries = ConcurrentHashMap.newKeySet();
    private ScheduledExecutorService poller;
    private volatile InitListener initListener;
    private volatile boolean initialized;
    private volatile boolean logShown;
    private volatile boolean localMode;
    private volatile String serverHost;
    private volatile int serverPort;
    private volatile int p2pTestTimeout;
    private volatile Object aesKey;

    public interface InitListener {
        void onComplete();
    }

    public static QvCore getInstance() {
        return INSTANCE;
    }

    public void setLogShown(boolean logShown) {
        this.logShown = logShown;
    }

    public void setAesKey(Object aesKey) {
        this.aesKey = aesKey;
    }

    public void setAudioParam(boolean echoCancel, boolean noiseSuppress, boolean gain) {
    }

    public void setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
    }

    public void initParams(Context ctx, String serverHost, int serverPort, String appKey, int appId,
                           String imageDir, String videoDir, String thumbnailDir) {
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        SDKVariates.APP_ID = appId;
        SDKVariates.ALBUM_PATH = imageDir;
        SDKVariates.VIDEO_PATH = videoDir;
        SDKVariates.THUMBNAIL_PATH = thumbnailDir;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }

    /** Forgets the server address, so the next initParams takes effect. */
    public void clearLocalServerAddress() {
        serverHost = null;
        serverPort = 0;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    /** Starts the P2P client and the online polling; the init listener fires once it runs. */
    public synchronized void start() {
        if (poller == null) {
            poller = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "QvCore-online");
                thread.setDaemon(true);
                return thread;
            });
            poller.scheduleWithFixedDelay(this::poll, 0, 1, TimeUnit.SECONDS);
            poller.execute(() -> {
                initialized = true;
                fireInit();
            });
        }
    }

    public boolean isStarted() {
        return initialized;
    }

    public void setInitListener(InitListener listener) {
        this.initListener = listener;
        if (listener != null && initialized) {
            poller.execute(this::fireInit);
        }
    }

    private void fireInit() {
        InitListener listener = initListener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    /** Drops all P2P links; the next poll finds the devices again. */
    public void resetConnect() {
        for (String uid : queries) {
            QvOnlineDeviceHelper.getInstance().forget(uid);
        }
        wake();
    }

    public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvOnlineDeviceHelper.getInstance().addListener(listener);
    }

    public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvOnlineDeviceHelper.getInstance().removeListener(listener);
    }

    public void addQuery(String uid) {
        if (uid != null && queries.add(uid)) {
            wake();
        }
    }

    public void addQueryList(List<String> uids) {
        for (String uid : uids) {
            addQuery(uid);
        }
    }

    public void removeQuery(String uid) {
        queries.remove(uid);
    }

    private synchronized void wake() {
        if (poller != null) {
            poller.execute(this::poll);
        }
    }

    private void poll() {
        for (String uid : queries) {
            QvOnlineDeviceHelper.getInstance().update(uid, DeviceStandIn.mapPort(uid) > 0 ? STATUS_P2P_READY : 0);
        }
    }
}
