/*
 * Stand-in for info.mqtt.android.service (the Android MQTT service library), which no registry here
 * serves: MqttAndroidClient hands each call on to Paho's MqttAsyncClient and, as the Android library
 * does, delivers the callbacks and listeners on the main thread.
 */
package info.mqtt.android.service

import android.content.Context
import android.os.Handler
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttAndroidClient(context: Context, serverURI: String, clientId: String) {
    /**
     * Paho's state is kept in MemoryPersistence, so nothing survives the process; the Android
     * library's service by default persists it to files in the app's storage.
     */
    private val client = MqttAsyncClient(serverURI, clientId, MemoryPersistence())
    private val mainHandler = Handler(context.mainLooper)

    val isConnected: Boolean
        get() = client.isConnected

    val bufferedMessageCount: Int
        get() = client.bufferedMessageCount

    fun setCallback(callback: MqttCallbackExtended) {
        client.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String) =
                onMain { callback.connectComplete(reconnect, serverURI) }

            override fun messageArrived(topic: String, message: MqttMessage) =
                onMain { callback.messageArrived(topic, message) }

            override fun connectionLost(cause: Throwable?) = onMain { callback.connectionLost(cause) }

            override fun deliveryComplete(token: IMqttDeliveryToken) = onMain { callback.deliveryComplete(token) }
        })
    }

    fun connect(options: MqttConnectOptions, userContext: Any?, callback: IMqttActionListener): IMqttToken =
        client.connect(options, userContext, onMain(callback))

    /** As the service does, a client that is not connected is left as it is. */
    fun disconnect() {
        // Unlike the library's disconnect, which returns an IMqttToken, this returns nothing and
        // does not wait for Paho's disconnect to finish.
        if (client.isConnected) client.disconnect()
    }

    fun setBufferOpts(options: DisconnectedBufferOptions) = client.setBufferOpts(options)

    fun subscribe(topic: String, qos: Int, userContext: Any?, callback: IMqttActionListener): IMqttToken =
        client.subscribe(topic, qos, userContext, onMain(callback))

    fun subscribe(topic: String, qos: Int, messageListener: IMqttMessageListener): IMqttToken =
        client.subscribe(topic, qos) { messageTopic, message ->
            onMain { messageListener.messageArrived(messageTopic, message) }
        }

    fun publish(topic: String, message: MqttMessage): IMqttDeliveryToken = client.publish(topic, message)

    private fun onMain(listener: IMqttActionListener) = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) = onMain { listener.onSuccess(asyncActionToken) }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) =
            onMain { listener.onFailure(asyncActionToken, exception) }
    }

    private fun onMain(block: () -> Unit) {
        mainHandler.post(block)
    }
}
