/*
 * Holds reusable composable lambdas for a BLE device search screen: a box-scoped body that hosts
 * the device finder, an empty slot and list item texts.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothAdapter
import android.util.Log
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas used by FindBLEDevicesSample
object ComposableSingletonsFindBLEDevicesSampleKt {
    internal val findDevicesContent: @Composable BoxScope.(BluetoothAdapter) -> Unit = {
        FindDevicesScreen {
            // The callback passed to FindDevicesScreen only logs the device it receives, under the
            // FindDeviceSample tag, and keeps nothing.
            Log.d("FindDeviceSample", "Name: ${it.name} Address: ${it.address} Type: ${it.type}")
        }
    }

    /**
     * Draws nothing, for places where a composable slot must be filled.
     */
    internal val emptyContent: @Composable () -> Unit = {
    }

    internal val noDevicesText: @Composable LazyItemScope.() -> Unit = {
        Text("No devices found")
    }

    internal val savedDevicesTitle: @Composable LazyItemScope.() -> Unit = {
        Text("Saved devices", style = MaterialTheme.typography.titleSmall)
    }
}
