// Stand-in for the maker's MQTT message envelope (QvMqttCommonMessage); payload is JSON text.
package com.taltalia.shadow.mqtt.entity

data class QvMqttCommonMessage(
    var method: String,
    var payload: String
)
