// Stand-in for the maker's MQTT heartbeat message (QvMqttBeat); payload is the request id.
package com.taltalia.shadow.mqtt.entity

data class QvMqttBeat(
    var method: String = "heartbeat",
    var payload: String
)
