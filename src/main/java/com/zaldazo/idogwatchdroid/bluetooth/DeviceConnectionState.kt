package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService

/**
 * What is known of one GATT connection; BleGattCallback copies it with each change.
 */
data class DeviceConnectionState(
    val gatt: BluetoothGatt?,
    val connectionState: Int,
    val mtu: Int,
    val services: List<BluetoothGattService> = emptyList(),
    val writeSucceeded: Boolean? = null,
    val readValue: String? = null
) {
    companion object {
        /**
         * -1 for connectionState and mtu means nothing reported yet; a null gatt means no
         * connection has been opened.
         */
        val none = DeviceConnectionState(null, -1, -1)
    }
}
