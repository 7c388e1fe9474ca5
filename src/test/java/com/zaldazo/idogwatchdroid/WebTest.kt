/*
 * Checks that MainActivity's Bluetooth and Settings buttons open a screen whose WebView loads the
 * site, and that the Settings screen's goHome button finishes that screen.
 */
package com.zaldazo.idogwatchdroid

import android.app.Activity
import android.webkit.WebView
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTest {
    /**
     * Gives the URL that the first WebView in the screen last loaded, as Robolectric's shadow
     * records it.
     */
    private fun Activity.loadedUrl() = shadowOf(window.decorView.tree().filterIsInstance<WebView>().first()).lastLoadedUrl

    @Test
    fun bluetoothButtonShowsTheWebSite() {
        val screen = openFromMain("Bluetooth")
        // Called only for the main-looper idle that nodes() runs first.
        screen.nodes()
        assertEquals("https://idogwatch.com", screen.loadedUrl())
    }

    @Test
    fun settingsButtonShowsTheWebSiteAndGoHomeClosesIt() {
        val screen = openFromMain("Settings")
        assertEquals("https://idogwatch.com", screen.loadedUrl())
        screen.findViewById<Button>(R.id.goHome).performClick()
        assertTrue(screen.isFinishing)
    }
}
