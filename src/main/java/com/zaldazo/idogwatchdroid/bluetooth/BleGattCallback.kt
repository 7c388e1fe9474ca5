/*
 * Receives Android GATT callbacks and folds each event into a shared Compose MutableState of
 * DeviceConnectionState, always replacing the whole value with a copy so observers see a new
 * state. Most callbacks then pass that state to the latest listener held in currentOnStateChange.
 * Service discovery also looks up serviceUuid and characteristicUuid and writes "." through
 * sendData, and the outcome of that write comes back through onCharacteristicWrite.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import java.util.UUID

class BleGattCallback(
    private val tag: String,
    private val mutableState: MutableState<DeviceConnectionState>,
    private val currentOnStateChange: State<(DeviceConnectionState) -> Unit>,
    private val serviceUuid: UUID,
    private val characteristicUuid: UUID
) : BluetoothGattCallback() {

    override fun onConnectionStateChange(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int
    ) {
        super.onConnectionStateChange(gatt, status, newState)

        // The gatt is kept in state so that discoverServices and the send helpers, which read it
        // from there, have a client to use; newState is a BluetoothProfile value such as
        // STATE_CONNECTED.
        mutableState.value = mutableState.value.copy(
            gatt = gatt,
            connectionState = newState
        )
        // The listener sees the new state even when status reports a failure; the error is only
        // logged afterwards.
        currentOnStateChange.value.invoke(mutableState.value)
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e(tag, "An error happened: $status")
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)

        mutableState.value = mutableState.value.copy(
            gatt = gatt,
            mtu = mtu
        )
        currentOnStateChange.value.invoke(mutableState.value)
    }

    override fun onServicesDiscovered(
        gatt: BluetoothGatt,
        status: Int
    ) {
        // this will get called after the client initiates a BluetoothGatt.discoverServices() call
        super.onServicesDiscovered(gatt, status)

        // The discovered services are stored, but unlike the other callbacks this one does not
        // call the listener.
        mutableState.value = mutableState.value.copy(
            services = gatt.services
        )
        Log.i(tag, gatt.services.toString())
        // The safe calls make this null when either the service or the characteristic is absent.
        val characteristic: BluetoothGattCharacteristic? =
            gatt.getService(serviceUuid)?.getCharacteristic(characteristicUuid)

        Log.d(tag, "discoverServices $characteristic")
        Log.i(tag, "characteristic = $characteristic")
        // Sends "." once discovery completes, when the device exposes serviceUuid with
        // characteristicUuid; a device without them gets nothing.
        if (characteristic != null) sendData(gatt, characteristic, ".")
    }


    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        // will receive the result of the write performed here
        super.onCharacteristicWrite(gatt, characteristic, status)

        // Any status other than GATT_SUCCESS sets writeSucceeded to false.
        mutableState.value = mutableState.value.copy(
            writeSucceeded = status == BluetoothGatt.GATT_SUCCESS
        )
        currentOnStateChange.value.invoke(mutableState.value)
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        // will receive the result of the read performed here
        super.onCharacteristicRead(gatt, characteristic, status)
        // On Android 13 and later, reads are handled by the overload below, so this path only runs
        // on earlier versions, which supply the value through characteristic.value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            doOnRead(characteristic.value)
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        // will receive the result of the read performed here
        super.onCharacteristicRead(gatt, characteristic, value, status)
        // Uses the value passed in rather than characteristic.value.
        doOnRead(value)
    }

    private fun doOnRead(value: ByteArray) {
        // decodeToString reads the bytes as UTF-8 and replaces malformed sequences; for example,
        // bytes 0x4F 0x4B become "OK".
        mutableState.value = mutableState.value.copy(
            readValue = value.decodeToString()
        )
        currentOnStateChange.value.invoke(mutableState.value)
    }
}
