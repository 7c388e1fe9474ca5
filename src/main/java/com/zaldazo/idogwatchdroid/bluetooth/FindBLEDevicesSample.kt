/*
 * Lists nearby BLE devices for the user to pick from. A scan runs from first composition until the
 * screen leaves. Each newly seen device is added to a state list that the LazyColumn redraws from,
 * followed by the bonded devices, which are read once. Both lists use the same row, and tapping a
 * row passes its device to onConnect.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Scans for BLE devices while shown and lists them, the saved (bonded) ones apart; a tap hands the
 * device to onConnect.
 */
@SuppressLint("MissingPermission")
@Composable
fun FindDevicesScreen(onConnect: (BluetoothDevice) -> Unit) {
    val context = LocalContext.current
    // checkNotNull throws when there is no adapter. Inside BluetoothSampleBox this screen is
    // composed only when an adapter exists.
    val adapter = remember { checkNotNull(context.getSystemService(BluetoothManager::class.java)?.adapter) }
    // The bonded devices are read once and kept, so bonds made while the screen is open do not
    // appear; orEmpty turns a null set into an empty list.
    val savedDevices = remember { adapter.bondedDevices.orEmpty().toList() }
    val scannedDevices = remember { mutableStateListOf<BluetoothDevice>() }

    DisposableEffect(adapter) {
        // bluetoothLeScanner is null while Bluetooth is off; the safe calls then skip scanning
        // without throwing.
        val scanner = adapter.bluetoothLeScanner
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // Repeated advertisements report the same device again. The in check compares by
                // equality, so each device is listed once.
                if (result.device !in scannedDevices) scannedDevices.add(result.device)
            }
        }
        scanner?.startScan(callback)
        // stopScan must receive the same callback object that started the scan.
        onDispose { scanner?.stopScan(callback) }
    }

    LazyColumn(Modifier.fillMaxSize()) {
        // The placeholder shows only until the first scan result arrives.
        if (scannedDevices.isEmpty()) {
            item(content = ComposableSingletonsFindBLEDevicesSampleKt.noDevicesText)
        }
        items(scannedDevices) { BluetoothDeviceItem(it, onConnect) }
        // A bonded device that is also advertising appears in both sections.
        if (savedDevices.isNotEmpty()) {
            item(content = ComposableSingletonsFindBLEDevicesSampleKt.savedDevicesTitle)
            items(savedDevices) { BluetoothDeviceItem(it, onConnect) }
        }
    }
}

@SuppressLint("MissingPermission")
@Composable
private fun BluetoothDeviceItem(device: BluetoothDevice, onConnect: (BluetoothDevice) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onConnect(device) }
            .padding(vertical = 8.dp)
    ) {
        // name can be null, for example when the device has not reported a name.
        Text(device.name ?: "Unknown device")
        Text(device.address)
    }
}
