/*
 * Wraps the inherited callback-based user and device checks as suspend functions returning
 * QvResult. Each call suspends until either its SimpleLoadListener reports an integer code, which
 * becomes a code-only QvResult, or its check callback delivers the entities, which become the
 * result payload.
 */
package com.taltalia.openapi.base

import com.taltalia.oauth2.common.resumeWithEx
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvDevice
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.publico.entity.QvUser
import kotlin.coroutines.suspendCoroutine

open class QvKtBaseSDK : QvBaseSDK() {
    /**
     * Whichever callback fires first resumes the coroutine; a later resume is logged by
     * resumeWithEx rather than thrown.
     */
    protected suspend fun checkUser(): QvResult<QvUser> = suspendCoroutine { continuation ->
        checkUser(object : SimpleLoadListener{
            override fun onResult(result: Int) {
                continuation.resumeWithEx(QvResult<QvUser>(result))
            }
        },object : CheckUserCallBack{
            override fun onCheck(qvUser: QvUser) {
                continuation.resumeWithEx(QvResult<QvUser>(qvUser))
            }
        })
    }

    protected suspend fun checkUserAndDevice(deviceSN: String): QvResult<Pair<QvUser,QvDevice>> = suspendCoroutine {continuation ->
        checkUserAndDevice(deviceSN,object : SimpleLoadListener{
            override fun onResult(result: Int) {
                continuation.resumeWithEx(QvResult<Pair<QvUser,QvDevice>>(result))
            }
        },object : CheckUserDeviceCallBack{
            override fun onCheck(qvDevice: QvDevice, qvUser: QvUser) {
                // The pair holds the user first and the device second, the reverse of the
                // callback's parameter order.
                continuation.resumeWithEx(QvResult<Pair<QvUser,QvDevice>>(Pair(qvUser,qvDevice)))
            }
        })
    }
}
