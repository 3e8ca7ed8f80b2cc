/*
 * One device's shadow snapshot keyed by uid; state fields stay null when absent.
 */
package com.taltalia.shadow

import com.taltalia.shadow.mqtt.entity.QvShadowSwitchState

data class QvMqttDeviceShadowMessage(
    var uid: String,
    var f1State: Int? = null,
    var switchState: QvShadowSwitchState? = null,
    var privateModeState: Int? = null
)
