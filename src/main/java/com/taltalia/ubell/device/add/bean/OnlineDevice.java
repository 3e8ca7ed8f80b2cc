package com.taltalia.ubell.device.add.bean;

/**
 * A device found on the local network, known by its UID.
 */
public class OnlineDevice {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
