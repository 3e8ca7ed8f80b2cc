// Stand-in for the maker's shadow subscribe / unsubscribe reply (QvDeviceShadowSubscribeResponse).
package com.taltalia.shadow.http.entity

data class QvDeviceShadowSubscribeResponse(
    var code: Int?,
    var errTip: String?,
    var msg: String?,
    var path: String?,
    var timestamp: Long?
)
