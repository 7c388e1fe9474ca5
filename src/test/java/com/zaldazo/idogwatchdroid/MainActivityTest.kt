/*
 * Robolectric tests of the main screen and its startup file handling. They check the header and
 * buttons shown, which activity each button starts, and the user.json and wifi.json written on a
 * first start. They also check how saved files fill the global settings and that unparsable files
 * leave the defaults. Files in the app's private storage are written before start() or read after
 * it.
 */
package com.zaldazo.idogwatchdroid

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zaldazo.idogwatchdroid.simple_usb_terminal.USBTerminalActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() = resetGlobals()

    /**
     * setup runs create, start and resume, so the startup file reads and writes have finished when
     * it returns.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Mode 0 is MODE_PRIVATE, which replaces any existing file.
     */
    private fun save(filename: String, text: String) = context.openFileOutput(filename, 0).use { it.write(text.toByteArray()) }

    private fun read(filename: String) = JSONObject(context.openFileInput(filename).bufferedReader().readText())

    @Test
    fun startShowsTheMainScreenAndTheUserButtonRefreshesTheName() {
        val activity = start()
        val texts = activity.texts()
        assertTrue(activity.nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("iDogWatch.com for Android") })
        assertTrue("iDogWatch for Android 9.10(g)" in texts)
        assertTrue("User: test" in texts)
        assertTrue(texts.containsAll(listOf("Bluetooth", "BLE", "Settings", "Terminal", "MQTT settings")))

        _globalUserName = "Alice"
        assertFalse("User: Alice" in activity.texts())
        // The name shown is not updated when the global changes; only the tap reads it again.
        activity.click("User: ")
        assertTrue("User: Alice" in activity.texts())
    }

    @Test
    fun eachButtonOpensItsScreen() {
        val activity = start()
        mapOf(
            "Bluetooth" to WebActivity::class.java,
            "BLE" to BluetoothActivity::class.java,
            "Settings" to WebPageActivity::class.java,
            "Terminal" to USBTerminalActivity::class.java,
            "MQTT settings" to MQTTActivity::class.java
        ).forEach { (button, screen) ->
            activity.click(button)
            // nextStartedActivity removes each intent it returns, so every click is checked
            // against the activity it started.
            assertEquals(button, screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun firstStartWritesTheDefaultsAndDeleteJSONFileRemovesUserJson() {
        val activity = start()
        // A first start writes an empty user object and placeholder Wi-Fi settings.
        assertEquals("{}", read("user.json").toString())
        assertEquals("ExampleNetwork", read("wifi.json").getString("ssid"))
        assertEquals("YOUR_WIFI_PASSWORD", read("wifi.json").getString("ssidPassword"))

        activity.setContent { DeleteJSONFile() }
        // Reading the nodes lets the new content compose, so its effect has run before the file
        // list is checked.
        activity.nodes()
        assertFalse("user.json" in context.fileList())
    }

    @Test
    fun savedSettingsAreReadBackAndAValidUserGetsTheWifiCredentials() {
        save("user.json", """{"mqtt_user":"bob","mqtt_password":"secret","status":"Valid User"}""")
        save("wifi.json", """{"ssid":"Home","ssidPassword":"wifi-pass"}""")
        start()
        assertEquals("bob", _globalUserName)
        assertEquals("secret", _globalUserPassword)
        assertEquals("Home", _globalSSID)
        assertEquals("wifi-pass", _globalSSIDPassword)
        // A status of "Valid User" makes the user valid, and the saved Wi-Fi fields are then
        // copied into the global JSON object.
        assertTrue(isValidJSONObject())
        assertEquals("Home", _globalJSONObject.getString("ssid"))
        assertEquals("wifi-pass", _globalJSONObject.getString("ssidPassword"))
    }

    @Test
    fun onlyAValidUserIsValidAndOnlyThenGetsTheWifiCredentials() {
        save("user.json", """{"mqtt_user":"eve","mqtt_password":"x","status":"Expired"}""")
        start()
        assertEquals("eve", _globalUserName)
        assertFalse(isValidJSONObject())
        assertFalse(_globalJSONObject.has("ssid"))

        // An empty object is also reported as not valid.
        _globalJSONObject = JSONObject()
        assertFalse(isValidJSONObject())
    }

    @Test
    fun filesThatAreNotJsonLeaveTheSettingsAsTheyWere() {
        // Neither file parses, so every setting keeps its built-in default.
        save("user.json", "not json")
        save("wifi.json", "{ssid")
        start()
        assertEquals("test", _globalUserName)
        assertEquals("test", _globalUserPassword)
        assertEquals("ExampleNetwork", _globalSSID)
        assertEquals("YOUR_WIFI_PASSWORD", _globalSSIDPassword)
    }
}
