/*
 * Nullable envelope for an open API response carrying a typed data payload.
 */
package com.taltalia.oauth2.common.response

data class QvCommonOpenApiResp<T>(
    var code: Int?,
    var data: T?,
    var errTip: String?,
    var msg: String?,
    var path: String?,
    var timestamp: Long?
)
