// Stand-in for the maker's device_status_update payload (QvShadowInfo); filed.device_state holds
// the state as JSON text.
package com.taltalia.shadow.mqtt.entity

data class QvShadowInfo(
    var thingId: String,
    var filed: Filed
) {
    data class Filed(
        var device_state: String
    )
}
