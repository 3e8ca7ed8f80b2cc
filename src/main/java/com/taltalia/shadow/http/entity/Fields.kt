package com.taltalia.shadow.http.entity

import com.taltalia.shadow.mqtt.entity.QvShadowDeviceStateInfo

/**
 * Named to match the "Device_state" field requested; null when absent.
 */
data class Fields(
    var Device_state: QvShadowDeviceStateInfo?
)
