// Stand-in for the maker's device shadow state (QvShadowDeviceStateInfo); fields absent from the
// state stay null.
package com.taltalia.shadow.mqtt.entity

data class QvShadowDeviceStateInfo(
    var f1_state: Int?,
    var switch_state: QvShadowSwitchState?,
    var private_mode_state: Int?
)
