/*
 * Tears down a BLE connection when a Compose disposable effect ends: it stops lifecycle
 * observation, closes any open GATT client, then resets the shared connection state to none.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BleDisposableResult(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val mutableState: MutableState<DeviceConnectionState>
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        mutableState.value.gatt?.close()
        mutableState.value = DeviceConnectionState.none
    }
}
