// Stand-in for the maker's shadow state reply for several devices (QvDevicesShadowStatusResponse).
package com.taltalia.shadow.http.entity

data class QvDevicesShadowStatusResponse(
    var code: Int,
    var data: List<Data>,
    var errTip: String?,
    var msg: String?,
    var path: String?,
    var timestamp: Long?
)
