package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

fun sendStrCommand(characteristic: BluetoothGattCharacteristic, str: Ref.ObjectRef<String>, mutableState: MutableState<DeviceConnectionState>) {
    // Needs a gatt in state; sends whatever string the ref holds when called.
    sendData(mutableState.value?.gatt!!, characteristic, str.element)
}
