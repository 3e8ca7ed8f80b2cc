/*
 * Clears the alarm cookie before a request once the last successful response is older than its
 * cached max-age less 10 seconds, then records each success's time and positive max-age. State is
 * per interceptor instance and mirrored into QvAlarmCore.
 */
package com.taltalia.qvweb.publico.utils

import com.taltalia.core.QvAlarmCore
import com.taltalia.publico.utils.LogUtil
import com.taltalia.qvweb.persistentcookiejar.CookieHelper
import okhttp3.Interceptor
import okhttp3.Response

class QvAlarmCacheControlInterceptor : Interceptor {
    private var lastRequestTimeStamp: Long = 0
    private var maxAge: Int = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val currentTime = System.currentTimeMillis()
        val request = chain.request()

        // With maxAge 60 the cookie clears once more than 50,000 ms have passed. While maxAge is
        // still 0 the threshold is -10,000 ms, so every request clears it until a response brings
        // a positive max-age.
        if ((currentTime - lastRequestTimeStamp) > (maxAge - 10) * 1000) {
            LogUtil.i("clear cookie max-age:" + maxAge + " , lastTime:" + lastRequestTimeStamp + " ,currentTime:" + currentTime)
            CookieHelper.getInstance().clearAlarmCookie()
        }

        val response = chain.proceed(request)
        if (response.isSuccessful) {
            // Only successful responses move the timestamp, so failures leave the expiry window
            // running.
            lastRequestTimeStamp = currentTime
            QvAlarmCore.savedTime = currentTime

            val maxAgeSeconds = response.cacheControl().maxAgeSeconds()
            // A missing or zero max-age keeps the previous value.
            if (maxAgeSeconds > 0) {
                maxAge = maxAgeSeconds
                QvAlarmCore.maxAge = maxAgeSeconds
            }
        }
        return response
    }
}
