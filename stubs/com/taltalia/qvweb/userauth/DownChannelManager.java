// Stands in for the maker's SDK's down channel, the connection on which the cloud (the cloud
// stand-in here) reaches the phone: the MQTT connection once logged in, else the last request.
package com.taltalia.qvweb.userauth;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.shadow.mqtt.QvMqttManager;

public class DownChannelManager {
    private static final DownChannelManager INSTANCE = new DownChannelManager();

    public static DownChannelManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        if (QvUserAuthCore.getInstance().getSession() != null) {
            return QvMqttManager.INSTANCE.getMClient().isConnected();
        }
        return QvUserAuthCore.getInstance().isCloudReachable();
    }
}
