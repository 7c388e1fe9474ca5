package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

import androidx.compose.runtime.MutableState

import org.json.JSONObject

fun sendToggleSocketCommand(characteristic: BluetoothGattCharacteristic, cmdToggleSocket: JSONObject, mutableState: MutableState<DeviceConnectionState>) {
    // Needs a gatt in state; sends the JSON text of cmdToggleSocket.
    sendData(mutableState.value.gatt!!, characteristic, cmdToggleSocket.toString())
}
