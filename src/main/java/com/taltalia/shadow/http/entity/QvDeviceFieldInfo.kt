/*
 * Names a thing id and the shadow field names requested for it.
 */
package com.taltalia.shadow.http.entity

data class QvDeviceFieldInfo(
    var thingId: String,
    var fieldNames: List<String>
)
