package com.taltalia.shadow.http.entity

import com.google.gson.annotations.SerializedName
import com.taltalia.shadow.mqtt.entity.QvShadowDeviceStateInfo

/**
 * Read from the JSON key "Device_state", the field requested; null when absent.
 */
data class Fields(
    @SerializedName("Device_state")
    var device_state: QvShadowDeviceStateInfo?
)
