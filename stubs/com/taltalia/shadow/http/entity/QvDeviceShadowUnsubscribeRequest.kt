// Stand-in for the maker's shadow unsubscribe request (QvDeviceShadowUnsubscribeRequest); appId and
// clientId come from SDKVariates like the subscribe request's.
package com.taltalia.shadow.http.entity

import com.taltalia.publico.common.SDKVariates

data class QvDeviceShadowUnsubscribeRequest(
    var appId: String = SDKVariates.APP_ID.toString(),
    var clientId: String = SDKVariates.ALARM_CLIENT_ID,
    var subData: List<QvDeviceUnsubscribeFieldInfo>
)
