package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

import org.json.JSONObject

fun sendToggleSocketCommand(characteristic: BluetoothGattCharacteristic, cmdToggleSocket: Ref.ObjectRef<JSONObject>, mutableState: MutableState<DeviceConnectionState>) {
    // Needs a gatt in state; sends the JSON text held by the ref when called.
    sendData(mutableState.value?.gatt!!, characteristic, cmdToggleSocket.element.toString())
}
