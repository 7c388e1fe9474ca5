/*
 * Holds one reusable row-scoped composable lambda that shows the label Enable in a button-style
 * content slot.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas used by BluetoothSampleBox
object ComposableSingletonsBluetoothSampleBoxKt {
    internal val enableText: @Composable RowScope.() -> Unit = {
        Text("Enable")
    }
}
