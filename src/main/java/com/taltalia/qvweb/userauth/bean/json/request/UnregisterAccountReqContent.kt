/*
 * Gson request body carrying the authorization code as "auth-code".
 */
package com.taltalia.qvweb.userauth.bean.json.request

import com.google.gson.annotations.SerializedName

data class UnregisterAccountReqContent (
    @SerializedName("auth-code")
    var code: String
)
