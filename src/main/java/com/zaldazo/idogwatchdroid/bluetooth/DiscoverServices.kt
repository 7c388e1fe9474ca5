/*
 * Starts GATT service discovery on the stored client, if there is one; the results arrive in
 * BleGattCallback.onServicesDiscovered.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.annotation.SuppressLint

import androidx.compose.runtime.MutableState

@SuppressLint("MissingPermission")
fun discoverServices(mutableState: MutableState<DeviceConnectionState>) {
        mutableState.value.gatt?.discoverServices()
    }
