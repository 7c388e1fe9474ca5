package com.zaldazo.idogwatchdroid

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs on its own (pom.xml), with a hosts file in which the broker's name points nowhere. */
@RunWith(RobolectricTestRunner::class)
class MQTTNoBrokerTest {
    @Test
    fun withoutABrokerItSaysSoAndStatusShowsNotConnected() {
        resetGlobals()
        val started = startFromMain("MQTT settings")
        val screen = started.get()
        // The failed connection must be reported before #STATUS is pressed.
        waitFor { "BOB Failed to connect: ssl://mqtt.example:8883" in screen.lines() }
        screen.press("#STATUS")
        idle()
        // "Not connected" is looked for in any TextView, not only the history.
        assertTrue(screen.window.decorView.tree().any { it is TextView && it.text.toString() == "Not connected" })
        screen.press("GO HOME")
        started.pause().stop().destroy()
    }
}
