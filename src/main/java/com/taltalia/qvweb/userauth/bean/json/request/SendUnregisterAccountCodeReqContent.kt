/*
 * Gson request body carrying the chosen send way as "send-way".
 */
package com.taltalia.qvweb.userauth.bean.json.request

import com.google.gson.annotations.SerializedName

data class SendUnregisterAccountCodeReqContent(
    @SerializedName("send-way")
    var sendWay: String
)
