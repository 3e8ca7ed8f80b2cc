// Stand-in for the maker's online state of a device (QvDeviceOnlineStatus): 0 offline, 1 online,
// 3 or 4 P2P ready.
package com.taltalia.publico.entity;

public class QvDeviceOnlineStatus {
    private final String uid;
    private final int status;

    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}
