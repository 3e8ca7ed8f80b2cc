// Stands in for the maker's SDK's MQTT client, on Eclipse Paho; the cloud stand-in's broker answers it.
package com.taltalia.shadow.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import javax.net.ssl.SSLSocketFactory

/**
 * Subscriptions made before connect() are kept and made on every successful connect.
 */
class QvMqttClient {
    interface MessageListener {
        fun onMessageSend(messageId: Int)
        fun onMessageArrived(topic: String, content: String)
    }

    private var clientId = ""
    private var serviceUrl = ""
    private var userName = ""
    private var password = ""
    private var sslSocketFactory: SSLSocketFactory? = null
    private var connectStatusListener: ConnectStatusListener? = null
    private var messageListener: MessageListener? = null
    private var client: MqttAsyncClient? = null
    private val subscriptions = LinkedHashMap<String, Int>()

    fun setClientId(id: String) { clientId = id }
    fun setServiceUrl(url: String) { serviceUrl = url }
    fun setUserName(name: String) { userName = name }
    fun setPassword(pwd: String) { password = pwd }
    fun setSslSocketFactory(factory: SSLSocketFactory?) { sslSocketFactory = factory }
    fun setConnectStatusListener(listener: ConnectStatusListener) { connectStatusListener = listener }
    fun setMessageListener(listener: MessageListener) { messageListener = listener }

    @Synchronized
    fun init() {
        client = MqttAsyncClient(serviceUrl, clientId, MemoryPersistence()).apply {
            setCallback(object : MqttCallback {
                override fun connectionLost(cause: Throwable?) {
                    connectStatusListener?.onConnectLost()
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    messageListener?.onMessageArrived(topic, String(message.payload))
                }

                override fun deliveryComplete(token: IMqttDeliveryToken) {
                    messageListener?.onMessageSend(token.messageId)
                }
            })
        }
    }

    @Synchronized
    fun subscribe(topic: String, qos: Int) {
        subscriptions[topic] = qos
        client?.takeIf { it.isConnected }?.subscribe(topic, qos)
    }

    @Synchronized
    fun connect() {
        val c = client ?: return
        if (c.isConnected) return
        val options = MqttConnectOptions().apply {
            userName = this@QvMqttClient.userName
            password = this@QvMqttClient.password.toCharArray()
            isCleanSession = true
            socketFactory = sslSocketFactory
        }
        try {
            c.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    synchronized(this@QvMqttClient) {
                        if (subscriptions.isNotEmpty()) {
                            c.subscribe(subscriptions.keys.toTypedArray(), subscriptions.values.toIntArray())
                        }
                    }
                    connectStatusListener?.onConnected()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    connectStatusListener?.onConnectFail()
                }
            })
        } catch (e: Exception) {
            connectStatusListener?.onConnectFail()
        }
    }

    fun isConnected(): Boolean = client?.isConnected == true

    @Synchronized
    fun disconnect() {
        val c = client ?: return
        try {
            if (c.isConnected) c.disconnect().waitForCompletion(2000)
        } catch (e: Exception) {
            // already gone
        }
    }

    @Synchronized
    fun release() {
        disconnect()
        try {
            client?.close()
        } catch (e: Exception) {
            // already closed
        }
        client = null
        subscriptions.clear()
    }

    @Synchronized
    fun publish(topic: String, content: String) {
        client?.takeIf { it.isConnected }?.publish(topic, MqttMessage(content.toByteArray()))
    }
}
