/*
 * Keeps device shadow subscriptions in step with the user's session. After init, a login starts
 * the MQTT client, a logout unsubscribes every device and shuts MQTT down, and each device list
 * given to the shadow listener is filtered and subscribed over HTTP. After a successful
 * subscription the current states of the new devices are fetched and handed to
 * onDeviceShadowSubscribe, while later MQTT pushes reach onDeviceShadowStateChange. subscribeSet
 * holds the umids whose subscription succeeded, so repeats are skipped and the unsubscribe calls
 * know what to release.
 */
package com.taltalia.shadow

import com.taltalia.openapi.QvUserHelper
import com.taltalia.publico.QvDeviceListHelper
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SDKConfig
import com.taltalia.publico.entity.QvDevice
import com.taltalia.publico.entity.QvResult
import com.taltalia.publico.utils.LogUtil
import com.taltalia.qvweb.oauth.QvOAuthManager
import com.taltalia.qvweb.publico.entity.QvUser
import com.taltalia.qvweb.userauth.QvLocationManager
import com.taltalia.shadow.http.QvShadowHttpManager
import com.taltalia.shadow.http.entity.QvDeviceShadowStatusResponse
import com.taltalia.shadow.http.entity.QvDevicesShadowStatusResponse
import com.taltalia.shadow.mqtt.QvMqttManager

object QvShadowHelper {

    /**
     * Sole field requested for each device in subscribeDeviceShadow.
     */
    const val SUBSCRIBE_FIELD_DEVICE_STATE = "Device_state"

    /**
     * Umids enter only in the subscribe success callback and leave in the unsubscribe callbacks.
     */
    private val subscribeSet by lazy {
        HashSet<String>()
    }

    /**
     * Receives the fetched states of newly subscribed devices, one message per umid.
     */
    var onDeviceShadowSubscribe: ((List<QvMqttDeviceShadowMessage>) -> Unit)? = null

    /**
     * init forwards every MQTT shadow change here.
     */
    var onDeviceShadowStateChange: ((QvMqttDeviceShadowMessage) -> Unit)? = null

    /**
     * Errors come at two levels: a failed call passes result.code, and a non-zero server code
     * passes sourceData.code. A missing device_state gives a message with all three state fields
     * null.
     */
    fun getDeviceShadowInfo(
        uid: String,
        loadListener: LoadListener<QvMqttDeviceShadowMessage>
    ) {
        QvShadowHttpManager.getDeviceShadowInfo(
            uid
        ) { result ->
            if (result.retSuccess()) {
                val sourceData = result.result
                if (sourceData.code == 0) {
                    val deviceState = sourceData.data.fields.device_state
                    loadListener.onResult(
                        QvResult(
                            QvMqttDeviceShadowMessage(
                                sourceData.data.thingId,
                                deviceState?.f1_state,
                                deviceState?.switch_state,
                                deviceState?.private_mode_state
                            )
                        )
                    )
                } else {
                    loadListener.onResult(QvResult(sourceData.code))
                }
            } else {
                loadListener.onResult(QvResult(result.code))
            }
        }
    }

    /**
     * Messages follow the order of sourceData.data, not umidList.
     */
    private fun getDevicesShadowInfo(
        umidList: List<String>,
        listener: LoadListener<List<QvMqttDeviceShadowMessage>>
    ) {
        QvShadowHttpManager.getDevicesShadowInfo(
            umidList
        ) { result ->
            if (result.retSuccess()) {
                val sourceData = result.result
                if (sourceData.code == 0) {
                    val mqttList = sourceData.data.map {
                        val deviceState = it.fields.device_state
                        QvMqttDeviceShadowMessage(
                            it.thingId,
                            deviceState?.f1_state,
                            deviceState?.switch_state,
                            deviceState?.private_mode_state
                        )
                    }
                    listener.onResult(QvResult(mqttList))
                } else {
                    listener.onResult(QvResult(sourceData.code))
                }
            } else {
                listener.onResult(QvResult(result.code))
            }
        }
    }


    /**
     * Must run before subscriptions can follow login, logout and device-list updates.
     */
    fun init() {
        LogUtil.i("init shadow")
        QvOAuthManager.getInstance().init()
        QvLocationManager.getInstance().addQueryServiceType(8, true)
        QvUserHelper.getInstance().addUserLoginInterface(object : QvUserHelper.QvUserLoginListener {
            override fun onLogin(user: QvUser) {
                QvMqttManager.initMqttClient()
            }

            override fun onLogout() {
                stopDeviceShadow()
            }
        })
        QvDeviceListHelper.getInstance().setShadowListener { result ->
            if (result.retSuccess() && result.result != null) {
                //只有管理员以及自有设备才能订阅
                val subList = result.result.filter {
                    LogUtil.i("is share device:" + it.isShareDevice + "  shareState:" + it.shareState)
                    // A shared device with shareState 0 is dropped; shareState -1 or 1, or any
                    // non-shared device, is kept.
                    !(it.isShareDevice && it.shareState != -1
                            && it.shareState != 1)
                }
                subscribeDeviceShadow(subList)
            }
        }
        // Replaces any earlier MQTT handler, so a second init call rebinds it.
        QvMqttManager.onDeviceShadowStateChange = { it ->
            LogUtil.i("onDeviceShadowStateChange :$it")
            onDeviceShadowStateChange?.invoke(it)
        }
    }


    /**
     * Also runs on logout through the listener set in init.
     */
    fun stopDeviceShadow() {
        LogUtil.i("stopDeviceShadow")
        unSubscribeAllDeviceShadow()
        QvMqttManager.unInitMqtt()
    }

    fun subscribeDeviceShadow(qvDevice: QvDevice) {
        subscribeDeviceShadow(listOf(qvDevice))
    }

    fun subscribeDeviceShadow(qvDevice: List<QvDevice>) {
        // An empty list returns here, but a list whose devices are all filtered out below still
        // reaches the HTTP call.
        if (!SDKConfig.SUPPORT_DEVICE_SHADOW || qvDevice.isEmpty()) return
        val deviceList = qvDevice
            .filter {
                // A device without shadow support, or one already in subscribeSet, is dropped. For
                // example, [A, B] with A subscribed sends only B.
                it.qvDeviceAbility.isSupportDeviceShadow && !subscribeSet.contains(it.umid)
            }
        val subList = deviceList.map {
                Pair(it.umid, listOf(SUBSCRIBE_FIELD_DEVICE_STATE))
            }
        val umidList = deviceList.map {
                it.umid
            }
        QvShadowHttpManager.subscribeDevicesShadow(
            subList
        ) { result ->
            if (result.retSuccess()) {
                // Umids are recorded only on success, so a failed device is tried again on the
                // next list.
                subscribeSet.addAll(umidList)
                // States are fetched only for the devices just subscribed; a failed fetch does not
                // invoke the callback.
                getDevicesShadowInfo(umidList) {
                    if (it.retSuccess()) {
                        onDeviceShadowSubscribe?.invoke(it.result)
                    }
                }
            }
        }
    }

    fun unSubscribeAllDeviceShadow() {
        if (!SDKConfig.SUPPORT_DEVICE_SHADOW || subscribeSet.isEmpty()) return
        // The whole set goes in one call, always with flag 1.
        QvShadowHttpManager.unSubscribeDevicesShadow(
            subscribeSet.toList(),
            1
        ) {
            // The set empties only once the callback runs.
            subscribeSet.clear()
        }
    }

    fun unSubscribeDeviceShadow(qvDevice: QvDevice) {
        if (!SDKConfig.SUPPORT_DEVICE_SHADOW || !subscribeSet.contains(qvDevice.umid)) return
        QvShadowHttpManager.unSubscribeDevicesShadow(
            qvDevice.umid,
            if (qvDevice.isShareDevice) {
                1
            } else {
                2
            }
        ) {
            subscribeSet.remove(qvDevice.umid)
        }
    }
}
