package com.zaldazo.idogwatchdroid.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Shared composable lambdas used by ConnectGATTSample
object `ComposableSingletons$ConnectGATTSampleKt` {
    /**
     * The label is forced to 35sp, unlike the other buttons here, which keep the theme's default
     * text size.
     */
    internal val `lambda$1328422124`: @Composable RowScope.() -> Unit = {
        Text("Connect to IoT Services (refresh)", fontSize = 35.sp)
    }

    internal val `lambda$1656393992`: @Composable RowScope.() -> Unit = {
        Text("FEED DOG")
    }

    internal val `lambda$1821870918`: @Composable RowScope.() -> Unit = {
        Text("Send #STATUS")
    }

    internal val `lambda$1049182321`: @Composable RowScope.() -> Unit = {
        Text("Toggle Socket")
    }

    internal val `lambda$_61262934`: @Composable RowScope.() -> Unit = {
        Text("Send WIFI Credentials")
    }

    internal val `lambda$809454419`: @Composable RowScope.() -> Unit = {
        Text("Send User Credentials")
    }

    /**
     * The quoted letter is the one-character BLE command this button sends; uppercase 'R' differs
     * from the reboot 'r'.
     */
    internal val `lambda$561966101`: @Composable RowScope.() -> Unit = {
        Text("Enter AP WIFI Mode 'R'")
    }

    /**
     * Lowercase 'r' is a distinct command from 'R', so the case must be kept exactly.
     */
    internal val `lambda$798135924`: @Composable RowScope.() -> Unit = {
        Text("Reboot Device 'r'")
    }

    internal val `lambda$1720925538`: @Composable RowScope.() -> Unit = {
        Text("Re-Scan for BLE Devices")
    }

    /**
     * Takes no RowScope receiver, so it fits a plain composable slot such as a text field label.
     */
    internal val `lambda$_461309312`: @Composable () -> Unit = {
        Text("Any BLE Command (see API manual)")
    }

    /**
     * Renders an empty Text, so the slot still holds an element but shows nothing.
     */
    internal val `lambda$545613377`: @Composable () -> Unit = {
        Text("")
    }

    internal val `lambda$1034305747`: @Composable RowScope.() -> Unit = {
        Text("Send your BLE Command")
    }
}
