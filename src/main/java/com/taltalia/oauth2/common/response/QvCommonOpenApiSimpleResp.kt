/*
 * Same nullable response envelope as the generic variant, minus any data field.
 */
package com.taltalia.oauth2.common.response

data class QvCommonOpenApiSimpleResp(
    var code: Int?,
    var errTip: String?,
    var msg: String?,
    var path: String?,
    var timestamp: Long?
)
