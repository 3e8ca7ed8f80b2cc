// Stand-in for the maker's login-state hub (QvUserHelper): the cloud client reports login,
// logout and the account's devices here; listeners hear of login and logout.
package com.taltalia.openapi;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvUserHelper {
    private static final QvUserHelper INSTANCE = new QvUserHelper();

    public interface QvUserLoginListener {
        void onLogin(QvUser user);

        void onLogout();
    }

    private final List<QvUserLoginListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, QvDevice> devices = new ConcurrentHashMap<>();
    private volatile QvUser user;

    public static QvUserHelper getInstance() {
        return INSTANCE;
    }

    public void addUserLoginInterface(QvUserLoginListener listener) {
        listeners.add(listener);
    }

    public void login(QvUser user) {
        this.user = user;
        for (QvUserLoginListener l : listeners) l.onLogin(user);
    }

    public void logout() {
        user = null;
        devices.clear();
        for (QvUserLoginListener l : listeners) l.onLogout();
    }

    /** The logged-in user, or null. */
    public QvUser getUser() {
        return user;
    }

    public void setDevices(List<QvDevice> list) {
        devices.clear();
        for (QvDevice d : list) devices.put(d.getUmid(), d);
    }

    public void putDevice(QvDevice device) {
        devices.put(device.getUmid(), device);
    }

    /** The account's device with that uid, or null. */
    public QvDevice getDevice(String uid) {
        return uid == null ? null : devices.get(uid);
    }
}
