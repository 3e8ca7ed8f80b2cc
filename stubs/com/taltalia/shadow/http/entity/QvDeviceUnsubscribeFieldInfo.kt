// Stand-in for the maker's shadow unsubscribe entry (QvDeviceUnsubscribeFieldInfo); unSubType 1
// for a shared device or all, 2 for an own device.
package com.taltalia.shadow.http.entity

data class QvDeviceUnsubscribeFieldInfo(
    var uid: String,
    var unSubType: Int,
    var fieldNames: List<String>
)
