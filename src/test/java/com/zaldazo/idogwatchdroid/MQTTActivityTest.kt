/*
 * Runs the MQTT screen against a live broker. It checks the connect, subscribe and first-publish
 * lines in the history, that a message from a separate client arrives, that the command buttons
 * publish and echo, and that destroying the screen ends the client's connection. The extension
 * functions at the end read the history TextView and press buttons by label.
 */
package com.zaldazo.idogwatchdroid

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import info.mqtt.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** The broker named ssl://mqtt.example:8883, which the JVM's hosts file points at this machine's mosquitto. */
@RunWith(RobolectricTestRunner::class)
class MQTTActivityTest {
    @Before
    fun firstStart() = resetGlobals()

    @Test
    fun connectsSubscribesAndMessagesOnTheTopicComeBackIntoTheHistory() {
        val started = startFromMain("MQTT settings")
        val screen = started.get()
        waitFor {
            screen.lines().containsAll(listOf("User = test ", "Connecting: ssl://mqtt.example:8883",
                "Connected: ssl://mqtt.example:8883", "Subscribed! usersP/bark/test",
                "Message Published >Bobs your Uncle<", "Bobs your Uncle"))
        }

        // A separate client publishes with QoS 0 on the subscribed topic, so the message arriving
        // in the history shows that the subscription works.
        MqttClient("ssl://mqtt.example:8883", "feeder", MemoryPersistence()).apply {
            connect()
            publish("usersP/bark/test", "Dog fed at 8:00".toByteArray(), 0, false)
            disconnect()
        }
        waitFor { "Dog fed at 8:00" in screen.lines() }

        screen.press("#STATUS")
        screen.press("#FEED")
        waitFor { screen.lines().containsAll(listOf("Message Published >#STATUS<", "#STATUS", "Message Published >#FEED<", "#FEED")) }

        screen.press("Clear Window")
        assertEquals("", screen.history())
        screen.press("GO HOME")
        assertTrue(screen.isFinishing)
        started.pause().stop().destroy()
        // The private client field is read by reflection to confirm that it disconnects after
        // destroy.
        val client = ReflectionHelpers.getField<MqttAndroidClient>(screen, "mqttAndroidClient")
        waitFor { !client.isConnected }
    }
}

fun Activity.history(): String = ReflectionHelpers.getField<TextView>(this, "textView1").text.toString()

/**
 * Entries in the history are separated by blank lines, so splitting on two newlines gives one
 * entry per message.
 */
fun Activity.lines() = history().split("\n\n")

/**
 * Walks the whole view tree and clicks the first Button whose text matches exactly; first throws
 * when no Button matches.
 */
fun Activity.press(label: String) = window.decorView.tree().filterIsInstance<Button>().first { it.text == label }.performClick()
