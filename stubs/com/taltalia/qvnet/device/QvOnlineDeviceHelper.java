// Stands in for the SDK's online-state cache: the last known status of each queried uid (0
// offline, 4 reachable over P2P) and the listeners told of each change, on the main thread.
package com.taltalia.qvnet.device;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvOnlineDeviceHelper {
    private static final QvOnlineDeviceHelper INSTANCE = new QvOnlineDeviceHelper();

    private final Map<String, QvDeviceOnlineStatus> statuses = new ConcurrentHashMap<>();
    private final List<DeviceOnlineStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int lanSearchTime = 0;

    public interface DeviceOnlineStatusListener {
        void onStatus(QvDeviceOnlineStatus status);
    }

    public static QvOnlineDeviceHelper getInstance() {
        return INSTANCE;
    }

    public QvDeviceOnlineStatus getOnlineStatus(String uid) {
        return uid == null ? null : statuses.get(uid);
    }

    /** Milliseconds a LAN search listens for answers (0: the default). */
    public void setLanSearchTime(int lanSearchTime) {
        this.lanSearchTime = lanSearchTime;
    }

    public int getLanSearchTime() {
        return lanSearchTime;
    }

    /** Forgets what earlier LAN searches found, so polling starts from nothing. */
    public void clearLocalDevice() {
        statuses.clear();
    }

    public void addListener(DeviceOnlineStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DeviceOnlineStatusListener listener) {
        listeners.remove(listener);
    }

    /** Stores a status; listeners hear of it on the main thread when it changed. */
    public void update(String uid, int status) {
        QvDeviceOnlineStatus old = statuses.get(uid);
        if (old != null && old.getStatus() == status) {
            return;
        }
        QvDeviceOnlineStatus now = new QvDeviceOnlineStatus(uid, status);
        statuses.put(uid, now);
        for (DeviceOnlineStatusListener listener : listeners) {
            main.post(() -> listener.onStatus(now));
        }
    }

    public void forget(String uid) {
        statuses.remove(uid);
    }
}
