package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when the network becomes usable (true) or is lost (false).
 */
public class MessageNetworkChange {
    private final boolean enable;

    public MessageNetworkChange(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
