// Stands in for the maker's SDK's MQTT connection-state listener: drives QvMqttManager's beat and
// reconnects.
package com.taltalia.shadow.mqtt

/**
 * Connected: the heartbeat starts. Lost: reconnect with back-off, or, when the last full reset is
 * older than QvMqttManager.LAST_RESET_TIME, look the broker up again. Failed: reconnect.
 */
open class ConnectStatusListener {
    open fun onConnected() {
        QvMqttManager.startMqttBeat()
    }

    open fun onConnectLost() {
        val now = System.currentTimeMillis()
        if (now - QvMqttManager.lastLostRestTime > QvMqttManager.LAST_RESET_TIME) {
            QvMqttManager.lastLostRestTime = now
            QvMqttManager.researchP2PLocal()
        } else {
            QvMqttManager.setLostReconnect()
        }
    }

    open fun onConnectFail() {
        QvMqttManager.setFailReconnect()
    }
}
