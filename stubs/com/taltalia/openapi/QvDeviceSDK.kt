// Stands in for the SDK's open-API device facade: after the user and device check of
// QvKtBaseSDK it sends the unlock-QR-code commands to the device through HttpDeviceJsonManager
// and answers on the main thread.
package com.taltalia.openapi

import com.taltalia.core.QvDeviceCore
import com.taltalia.openapi.base.QvKtBaseSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvDevice
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvplayer.jni.QvJniApi
import com.taltalia.qvweb.device.HttpDeviceJsonManager
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class QvDeviceSDK private constructor() : QvKtBaseSDK() {

    companion object {
        private val INSTANCE = QvDeviceSDK()

        @JvmStatic
        fun getInstance(): QvDeviceSDK = INSTANCE
    }

    fun createUnlockQrCodeInfo(uid: String, info: QvDeviceCreateUnlockQrCodeInfo, listener: LoadListener<QvDeviceCreateUnlockQrCodeInfoResp>) =
        withDevice(uid, listener) { HttpDeviceJsonManager.getInstance().createUnlockQrCodeInfo(it, info) }

    fun getAttachmentInfo(uid: String, listener: LoadListener<QvDeviceAttachmentInfo>) =
        withDevice(uid, listener) { device ->
            QvDeviceCore.getInstance().command(device, "get.attachment.info")
                .map { Gson().fromJson(it, QvDeviceAttachmentInfo::class.java) }
        }

    fun modifyUnlockQrCodeName(uid: String, name: QvDeviceModifyUnlockQrCodeName, listener: SimpleLoadListener) =
        withDevice(uid, LoadListener<Int> { listener.onResult(it.code) }) {
            HttpDeviceJsonManager.getInstance().modifyUnlockQrCodeName(it, name)
        }

    fun deleteUnlockQrCodes(uid: String, codeIds: List<String>, listener: SimpleLoadListener) =
        withDevice(uid, LoadListener<Int> { listener.onResult(it.code) }) {
            HttpDeviceJsonManager.getInstance().deleteUnlockQrCodes(it, codeIds)
        }

    fun getUnlockQrCodeInfo(uid: String, listener: LoadListener<QvDeviceUnlockQrCodeInfo>) =
        withDevice(uid, listener) { HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(it) }

    /** Checks user and device, maps the device's CGI port, runs the call and reports its result. */
    private fun <T> withDevice(uid: String, listener: LoadListener<T>, call: (QvDevice) -> Observable<T>) {
        suspend { checkUserAndDevice(uid) }.startCoroutine(Continuation(EmptyCoroutineContext) { checked ->
            val result = checked.getOrNull()
            if (result == null || !result.retSuccess()) {
                listener.onResult(QvResult<T>(result?.code ?: -1))
                return@Continuation
            }
            val device = result.result.second
            Observable.fromCallable {
                if (device.cgiPort <= 0) {
                    device.cgiPort = QvJniApi.addPortByP2P(device.umid, 1, 0)
                }
                device
            }.flatMap(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.dealWithResult(listener))
        })
    }
}
