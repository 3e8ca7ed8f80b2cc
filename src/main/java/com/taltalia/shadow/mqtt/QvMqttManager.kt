/*
 * Keeps one MQTT session to the device-shadow broker alive and turns its status messages into
 * callbacks. initMqttClient parses the broker address, initMqtt configures the shared client,
 * subscribes and hands off to connect, and realConnect waits, fetches an OAuth access token and
 * connects with it as the password. The isRun flag, the two observables and compositeDisposable
 * are shared state: unInitMqtt stops all of them, and the reconnect methods do nothing once isRun
 * is false. Incoming messages go through handleMessage to onDeviceShadowStateChange, while
 * startMqttBeat publishes a numbered heartbeat every five minutes.
 */
package com.taltalia.shadow.mqtt

import com.google.gson.Gson
import com.taltalia.publico.common.SDKVariates
import com.taltalia.publico.common.SDKVariates.ACCOUNT_ID
import com.taltalia.publico.common.SDKVariates.ALARM_CLIENT_ID
import com.taltalia.publico.entity.QvObservable
import com.taltalia.publico.utils.LogUtil
import com.taltalia.qvweb.oauth.QvOAuthManager
import com.taltalia.qvweb.publico.utils.OkHttpUtil
import com.taltalia.qvweb.publico.utils.RxJavaUtils
import com.taltalia.qvweb.userauth.QvLocationManager
import com.taltalia.shadow.QvMqttDeviceShadowMessage
import com.taltalia.shadow.mqtt.entity.QvMqttBeat
import com.taltalia.shadow.mqtt.entity.QvMqttCommonMessage
import com.taltalia.shadow.mqtt.entity.QvShadowDeviceStateInfo
import com.taltalia.shadow.mqtt.entity.QvShadowInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object QvMqttManager {

    private val gson by lazy<Gson> {
        Gson()
    }

    val mClient by lazy {
        QvMqttClient()
    }

    private val mqttClientId: String
        get() {
            // The same string serves as the client id and, in realConnect, as the user name.
            return "C_" + ACCOUNT_ID + "_" + ALARM_CLIENT_ID
        }

    private val currentRequestId = AtomicInteger(0)

    // Request ids wrap back to the start once they pass 65530
    private val requestId: Int
        get() {
            val result = currentRequestId.incrementAndGet()
            // For example, the call that yields 65531 still returns it but resets the counter, so
            // the next id is 1.
            if (result > 65530) {
                currentRequestId.set(0)
            }
            return result
        }

    private val compositeDisposable = CompositeDisposable()

    private fun handleMessage(topic: String, content: String) {
        try {
            // The payload is itself a JSON string, and inside it filed.device_state is one more,
            // so three parses run in turn; a bad or missing level at any step throws and is only
            // logged.
            val p2PMessage = gson.fromJson(content, QvMqttCommonMessage::class.java)
            // Messages with any other method are ignored.
            if (p2PMessage.method == "device_status_update") {
                val p2PPayload =
                    gson.fromJson(p2PMessage.payload, QvShadowInfo::class.java)
                val p2PShadow = gson.fromJson(
                    p2PPayload.filed.device_state,
                    QvShadowDeviceStateInfo::class.java
                )
                LogUtil.i("topic:$topic \n content:$p2PMessage \n $p2PPayload \n $p2PShadow")
                // Nothing is delivered when no listener is set.
                onDeviceShadowStateChange?.invoke(
                    QvMqttDeviceShadowMessage(
                        p2PPayload.thingId,
                        p2PShadow.f1_state,
                        p2PShadow.switch_state,
                        p2PShadow.private_mode_state
                    )
                )
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    private fun initMqtt(url: String) {
        mClient.apply {
            setClientId(mqttClientId)
            setSslSocketFactory(if (url.contains("ssl")) OkHttpUtil.getSslSocketFactory() else null)
            setServiceUrl(url)
            setConnectStatusListener(ConnectStatusListener())
            setMessageListener(object : QvMqttClient.MessageListener {
                override fun onMessageSend(messageId: Int) {
                }

                override fun onMessageArrived(topic: String, content: String) {
                    handleMessage(topic, content)
                }
            })
            init()
            subscribe("tdk/client_api/users/get/$ACCOUNT_ID/$ALARM_CLIENT_ID/#", 1)
            subscribe("tdk/client_api/sys/get/$ALARM_CLIENT_ID/#", 1)
            // Calls the manager's connect, not the client's, so the first connection also sets
            // isRun and goes through the token fetch in realConnect.
            this@QvMqttManager.connect()
        }
    }

    fun unInitMqtt() {
        LogUtil.i("unInit mqtt")
        // Clearing isRun at the end makes later setFailReconnect and setLostReconnect calls return
        // without scheduling anything.
        observableConnect?.stop()
        observableMqttBeat?.stop()
        compositeDisposable.clear()
        mClient.release()
        isRun = false
    }

    var onDeviceShadowStateChange: ((QvMqttDeviceShadowMessage) -> Unit)? = null

    private var observableConnect: QvObservable? = null
    private var observableMqttBeat: QvObservable? = null

    /**
     * Works out to 3,001,000 ms, fifty minutes and one second.
     */
    const val LAST_RESET_TIME = 1000L * 60 * 50 + 1000
    var isRun = false

    /**
     * Delay in seconds before the next retry after a failed or a lost connection; the two are kept
     * apart and each grows 0, 1, 2 up to 10.
     */
    private var currentWaitTime = 0
    private var currentLostWaitTime = 0

    internal var lastLostRestTime = 0L

    private fun realConnect(waitTime: Int) {
        LogUtil.i("realConnect: $waitTime")
        // Stopping the previous attempt first keeps a single pending connect.
        realDisconnect()
        val observable = QvObservable()
        Observable.timer(waitTime.toLong(), TimeUnit.SECONDS)
            .flatMap {
                // A stop during the wait skips the token request; the empty string emitted instead
                // is dropped by the check in onNext.
                if (!observable.isStop()) {
                    QvOAuthManager.getInstance().accessToken
                } else {
                    Observable.just("")
                }
            }
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    observable.setDisposable(d)
                }

                override fun onNext(t: String) {
                    if (observable.isStop()) {
                        LogUtil.i("stop")
                        return
                    }
                    mClient.setUserName(mqttClientId)
                    mClient.setPassword(t)
                    mClient.connect()
                }

                override fun onError(e: Throwable) {
                    LogUtil.printStackTrace(e)
                    // A failed token fetch retries with the growing fail delay.
                    setFailReconnect()
                }

                override fun onComplete() {}
            })
        observableConnect = observable
    }

    private fun realDisconnect() {
        LogUtil.i("realDisconnect")
        observableConnect?.stop()
        mClient.disconnect()
    }

    fun connect() {
        isRun = true
        realConnect(0)
    }

    internal fun setFailReconnect() {
        if (!isRun) return
        // The current delay is used before it grows, so the first retry is immediate and the 11th
        // onward each wait 10 seconds.
        realConnect(currentWaitTime)
        currentWaitTime = (currentWaitTime + 1).coerceAtMost(10)
    }

    internal fun setLostReconnect() {
        if (!isRun) return
        realConnect(currentLostWaitTime)
        currentLostWaitTime = (currentLostWaitTime + 1).coerceAtMost(10)
    }

    internal fun startMqttBeat() {
        LogUtil.i("start mqtt beat")
        // Stopping the old beat keeps only one timer publishing.
        observableMqttBeat?.stop()
        val observable = QvObservable()
        // Fires at once, then every 300 seconds; each beat carries a new request id as its
        // payload.
        Observable.interval(0, 60 * 5, TimeUnit.SECONDS)
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    observable.setDisposable(d)
                }

                override fun onNext(t: Long) {
                    if (observable.isStop()) return
                    val topic = "tdk/client_api/sys/update/$ALARM_CLIENT_ID"
                    val message = QvMqttBeat(payload = requestId.toString())
                    val content = gson.toJson(message)
                    mClient.publish(topic, content)
                }

                override fun onError(e: Throwable) {
                    LogUtil.printStackTrace(e)
                }

                override fun onComplete() {
                }

            })
        observableMqttBeat = observable
    }

    fun initMqttClient() {
        // Tears down any previous session first so its timers and the old client don't outlive the
        // new setup.
        unInitMqtt()
        LogUtil.i("init Mqtt Client")
        val localManager = SDKVariates.getP2PManager().address
        // A missing address ends setup with nothing scheduled.
        if (localManager == null) return
        try {
            // The broker host lies between the scheme and the query part
            val indexHead = localManager.indexOf("://") + 3
            val indexTail = localManager.indexOf("/?")
            val ip = localManager.substring(indexHead, indexTail)
            val url = if (localManager.contains("mqtts")) {
                "ssl://$ip"
            } else {
                "tcp://$ip"
            }
            initMqtt(url)
        } catch (e: Exception) {
            researchP2PLocal()
            LogUtil.printStackTrace(e)
        }
    }

    internal fun researchP2PLocal() {
        LogUtil.i("researchP2PLocal")
        // Clearing first drops an earlier pending wait, so only one retry is queued.
        compositeDisposable.clear()
        QvLocationManager.getInstance().researchCurrentService(2)
        // After the wait, setup runs again, so an address that keeps failing to parse repeats this
        // search in a loop.
        RxJavaUtils.WaitEx2(3000) {
            LogUtil.i("researchP2PLocal, start")
            initMqttClient()
        }.attachCompositeDisposable(compositeDisposable)
    }
}
