/*
 * Writes "s" to the characteristic through the stored GATT client; if there is no client, !!
 * throws.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

import androidx.compose.runtime.MutableState

fun sendSCommand(characteristic: BluetoothGattCharacteristic, mutableState: MutableState<DeviceConnectionState>) {
    sendData(mutableState.value.gatt!!, characteristic, "s")
}
