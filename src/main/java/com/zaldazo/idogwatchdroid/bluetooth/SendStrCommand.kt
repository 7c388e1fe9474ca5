package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

import androidx.compose.runtime.MutableState

fun sendStrCommand(characteristic: BluetoothGattCharacteristic, str: String, mutableState: MutableState<DeviceConnectionState>) {
    // Needs a gatt in state; sends str.
    sendData(mutableState.value.gatt!!, characteristic, str)
}
