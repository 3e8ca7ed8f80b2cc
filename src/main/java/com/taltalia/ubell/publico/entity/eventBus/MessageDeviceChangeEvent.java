package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when a device's credentials have changed.
 */
public class MessageDeviceChangeEvent {
    private final String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
