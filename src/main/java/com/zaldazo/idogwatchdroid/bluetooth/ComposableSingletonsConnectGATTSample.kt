/*
 * Holds reusable composable lambdas for the labels of a BLE GATT control screen. Most take a
 * RowScope receiver to fit a button's content slot. Two take no receiver and suit a text field's
 * label and placeholder slots. Each lambda lives in a singleton field, so callers pass the same
 * instance on every recomposition.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Shared composable lambdas used by ConnectGATTSample
object ComposableSingletonsConnectGATTSampleKt {
    /**
     * This is the only label here with an explicit font size, 35 sp; the others use the default
     * text style.
     */
    internal val connectServicesText: @Composable RowScope.() -> Unit = {
        Text("Connect to IoT Services (refresh)", fontSize = 35.sp)
    }

    internal val feedDogText: @Composable RowScope.() -> Unit = {
        Text("FEED DOG")
    }

    internal val statusText: @Composable RowScope.() -> Unit = {
        Text("Send #STATUS")
    }

    internal val toggleSocketText: @Composable RowScope.() -> Unit = {
        Text("Toggle Socket")
    }

    internal val wifiCredentialsText: @Composable RowScope.() -> Unit = {
        Text("Send WIFI Credentials")
    }

    internal val userCredentialsText: @Composable RowScope.() -> Unit = {
        Text("Send User Credentials")
    }

    internal val apWifiModeText: @Composable RowScope.() -> Unit = {
        Text("Enter AP WIFI Mode 'R'")
    }

    internal val rebootText: @Composable RowScope.() -> Unit = {
        Text("Reboot Device 'r'")
    }

    internal val rescanText: @Composable RowScope.() -> Unit = {
        Text("Re-Scan for BLE Devices")
    }

    internal val commandLabel: @Composable () -> Unit = {
        Text("Any BLE Command (see API manual)")
    }

    /**
     * Renders an empty string, so the placeholder slot shows nothing visible.
     */
    internal val commandPlaceholder: @Composable () -> Unit = {
        Text("")
    }

    internal val sendCommandText: @Composable RowScope.() -> Unit = {
        Text("Send your BLE Command")
    }
}
