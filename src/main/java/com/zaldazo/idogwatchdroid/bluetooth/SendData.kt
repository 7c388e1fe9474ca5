/*
 * Writes a string to a GATT characteristic as UTF-8 bytes, using a write with response. On API 33
 * and later it passes the bytes to writeCharacteristic directly; earlier levels use the older
 * call.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build

@SuppressLint("MissingPermission")
fun sendData(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, data: String) {
    // The result arrives in onCharacteristicWrite.
    val bytes = data.toByteArray()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        gatt.writeCharacteristic(characteristic, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
    } else {
        // Before API 33 the bytes travel in the characteristic's own value, so that value must be
        // set before writeCharacteristic is called.
        @Suppress("DEPRECATION")
        characteristic.value = bytes
        @Suppress("DEPRECATION")
        gatt.writeCharacteristic(characteristic)
    }
}
